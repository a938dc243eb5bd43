/*
 * Empty Glide module whose annotation lets Glide's processor generate the app's API with default
 * configuration.
 */
package com.ralmerex.video.photo.recovery.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideApp extends AppGlideModule {

}
