/*
 * A contract for types that build a value of type T from an XmlPullParser while also acting as an
 * XmlValueReader. It redeclares the reader's attribute, content, tag-test and skip helpers as
 * overrides, and adds checks for attributes and child elements as well as a float reader with a
 * default. @Keep keeps the interface from being removed by code shrinking.
 */
package com.naver.gfpsdk.video.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.IOException;

import nn.XmlValueReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tp.XmlRule;

@Keep
public interface XmlUnmarshallable<T> extends XmlValueReader {

    /**
     * Builds the T from the parser's current position; parse and I/O failures propagate through
     * the declared exceptions.
     */
    T createFromXmlPullParser(@NonNull XmlPullParser parserAvaiable) throws XmlPullParserException, IOException;

    boolean hasAttribute(XmlPullParser parser, String attribute) throws XmlPullParserException;

    /**
     * The float counterpart of the default-taking int and string readers below; the nullable Float
     * overload further down takes no default.
     */
    float readFloatAttribute(XmlPullParser parser, String attributeKey, float defaultValue) throws XmlPullParserException;

    boolean hasChildElement(XmlPullParser parser, String childName) throws XmlPullParserException;

    @Override
    int readIntAttribute(XmlPullParser parser, String attributeKey, int defaultValue) throws XmlPullParserException;

    @Override
    Boolean readBooleanAttribute(XmlPullParser parser, String attributeKey) throws XmlPullParserException;

    @Override
    String readStringAttribute(XmlPullParser parser, String attributeKey, String defaultValue) throws XmlPullParserException;

    /**
     * Walks the child elements of the current element, applying the given XmlRule values to them.
     */
    @Override
    void parseElements(XmlPullParser parser, XmlRule... rules) throws XmlPullParserException, IOException;

    @Override
    boolean isStartTag(XmlPullParser parser) throws XmlPullParserException;

    @Override
    boolean readBooleanAttribute(XmlPullParser parser, String attributeKey, boolean defaultValue) throws XmlPullParserException;

    @Override
    boolean isEndTag(XmlPullParser parser) throws XmlPullParserException;

    @Override
    Integer readIntAttribute(XmlPullParser parser, String attributeKey) throws XmlPullParserException;

    @Override
    void skip(XmlPullParser parser) throws XmlPullParserException, IOException;

    @Override
    String readContent(XmlPullParser parser) throws XmlPullParserException, IOException;

    @Override
    Float readFloatAttribute(XmlPullParser parser, String attributeKey) throws XmlPullParserException;

    @Override
    void skipToEndTag(XmlPullParser parser) throws XmlPullParserException, IOException;

    @Override
    String readStringAttribute(XmlPullParser parser, String attributeKey) throws XmlPullParserException;
}
