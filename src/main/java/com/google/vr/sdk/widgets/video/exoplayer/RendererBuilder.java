package com.google.vr.sdk.widgets.video.exoplayer;

/**
 * Builds the track renderers for one video and reports them, or an error, to the listener.
 */
public abstract interface RendererBuilder
{
  public abstract void buildRenderers(RendererBuilder$Listener listener);
}
