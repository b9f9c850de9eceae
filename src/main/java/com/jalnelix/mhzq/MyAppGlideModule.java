package com.jalnelix.mhzq;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide生成GlideOptions所需
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
