/*
 * Builds renderers synchronously from a fixed URI array and reports them to the listener in a
 * single call. Each URI gets its own p source, h source and an renderer in the matching array
 * slot, and the first h source also builds the u object.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.a.a.an;
import com.google.a.a.bb;
import com.google.a.a.d.h;
import com.google.a.a.g.l;
import com.google.a.a.g.p;
import com.google.a.a.u;
import com.google.a.a.z;

public class ExtractorRendererBuilder implements RendererBuilder
{
  private final Context mContext;
  private final Uri[] mUris;

  public ExtractorRendererBuilder(Context context, Uri[] uris)
  {
    this.mUris = uris;
    this.mContext = context;
  }

  @Override
  public void buildRenderers(RendererBuilder.Listener listener)
  {
    u extractor = null;
    bb[] renderers = new bb[this.mUris.length];
    for (int i = 0; i < this.mUris.length; i++)
    {
      p dataSource = new p(this.mContext, "Video Player Widget");
      h sampleSource = new h(this.mUris[i], dataSource, new l());
      renderers[i] = new an(this.mContext, sampleSource, z.a, 1);
      // only the first source also feeds the single u renderer
      if (i == 0)
        extractor = new u(sampleSource, z.a);
    }
    // With an empty URI array, the listener gets a null u and an empty array.
    listener.onRenderersReady(extractor, renderers);
  }
}
