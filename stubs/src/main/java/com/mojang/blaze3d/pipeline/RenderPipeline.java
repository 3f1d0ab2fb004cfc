// Stand-in for Blaze3D's RenderPipeline: only its identity is used by the Java2D drawing.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
}
