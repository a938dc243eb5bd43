package com.ralmerex.video.photo.recovery.model.photos;

/** Element type of ContactActivity's favourite-contact lists. */
public class FavContact {
}
