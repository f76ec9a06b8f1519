/*
 * Declares NetworkMarker, an empty interface with no members.
 */
package com.quavalio.podbbang.module.network

interface NetworkMarker
