// Stand-in for authlib's PropertyMap: the profile's properties (skin and the like), none here.
package com.mojang.authlib.properties;

public final class PropertyMap {
}
