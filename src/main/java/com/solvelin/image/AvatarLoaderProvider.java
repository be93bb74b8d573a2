package com.solvelin.image;

/**
 * Implemented by activities that share one ImageLoaderHelper with their fragments.
 */
public interface AvatarLoaderProvider {
    ImageLoaderHelper getAvatarLoader();
}
