package com.google.vr.sdk.widgets.video.exoplayer;

import com.google.a.a.bb;
import com.google.a.a.u;

/**
 * Implemented by the caller. Builders report either an error message or the built renderers.
 */
public abstract interface RendererBuilder$Listener
{
  public abstract void onRenderersError(String message);

  public abstract void onRenderersReady(u audioRenderer, bb[] videoRenderers);
}
