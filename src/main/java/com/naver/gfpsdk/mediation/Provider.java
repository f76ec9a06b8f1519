/*
 * Annotation kept at runtime and allowed only on types, so it can be read by reflection. It names
 * the render networks and creative types a type handles; the sub render type defaults to NONE and
 * the product type to BANNER.
 */
package com.naver.gfpsdk.mediation;

import app.ads.AdFormat;
import app.ads.AdNetwork;
import app.ads.AdType;

import com.naver.gfpsdk.internal.SubRenderType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Provider {
    AdNetwork[] renderType();

    SubRenderType renderSubType() default SubRenderType.NONE;

    AdType[] creativeType();

    AdFormat productType() default AdFormat.BANNER;
}
