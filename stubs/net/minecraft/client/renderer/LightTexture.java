// Stand-in for the packed light values used by renderers: only the full-bright constant.
package net.minecraft.client.renderer;

public final class LightTexture {

    /** Block light 15 and sky light 15, packed as the renderers pass it around. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {}
}
