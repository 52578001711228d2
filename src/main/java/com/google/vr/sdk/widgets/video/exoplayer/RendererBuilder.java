/*
 * Contract between a renderer builder and its caller: buildRenderers receives a Listener and
 * reports back through it, either an error message or one u together with an array of bb.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import com.google.a.a.bb;
import com.google.a.a.u;

/**
 * Builds the track renderers for one video and reports them, or an error, to the listener.
 */
public abstract interface RendererBuilder
{
  public abstract void buildRenderers(Listener listener);

  /**
   * Implemented by the caller. Builders report either an error message or the built renderers.
   */
  public abstract interface Listener
  {
    public abstract void onRenderersError(String message);

    public abstract void onRenderersReady(u audioRenderer, bb[] videoRenderers);
  }
}
