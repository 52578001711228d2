/*
 * Builds renderers asynchronously for a single URI. buildRenderers stores the listener and calls a
 * on the j instance with the main looper and this object. onSingleManifest and
 * onSingleManifestError both report through that stored listener, so buildRenderers must run
 * before either of them. On success, the video stream and any second stream share one f_2, one m
 * and one aa.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.a.a.a.a;
import com.google.a.a.an;
import com.google.a.a.ax;
import com.google.a.a.bb;
import com.google.a.a.e.aa;
import com.google.a.a.e.b;
import com.google.a.a.e.c;
import com.google.a.a.e.k;
import com.google.a.a.e.o;
import com.google.a.a.e.p;
import com.google.a.a.e.r;
import com.google.a.a.f_2;
import com.google.a.a.g.l;
import com.google.a.a.g.m;
import com.google.a.a.h.j;
import com.google.a.a.h.n;
import com.google.a.a.u;
import com.google.a.a.z;

import java.io.IOException;

public class HlsRendererBuilder
  implements n<o>, RendererBuilder
{
  private final Context mContext;
  private final Handler mHandler;
  private RendererBuilder.Listener mListener;
  j<o> mPlaylistFetcher;
  private final Uri mUri;

  public HlsRendererBuilder(Context context, Uri uri)
  {
    this.mContext = context;
    this.mUri = uri;
    // Bound to the main looper whatever thread constructs this object. buildRenderers passes this
    // looper to the j instance.
    this.mHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void buildRenderers(RendererBuilder.Listener listener)
  {
    this.mListener = listener;
    p parser = new p();
    this.mPlaylistFetcher = new j<>(this.mUri.toString(), new com.google.a.a.g.p(this.mContext, "Video Player Widget"), parser);
    this.mPlaylistFetcher.a(this.mHandler.getLooper(), this);
  }

  @Override
  public void onSingleManifest(o manifest)
  {
    f_2 loadControl = new f_2(new l());
    m bandwidthMeter = new m();
    aa timestampAdjusterProvider = new aa();
    // a second stream is only built when the k manifest lists extra entries
    boolean hasAudio = manifest instanceof k && !((k) manifest).b.isEmpty();
    com.google.a.a.g.p videoDataSource = new com.google.a.a.g.p(this.mContext, bandwidthMeter, "Video Player Widget");
    // The same m instance goes to the data source and to the c source, and one aa instance is
    // shared by both c sources so their timestamps use a common provider.
    c videoChunkSource = new c(true, videoDataSource, manifest, b.a(this.mContext), bandwidthMeter, timestampAdjusterProvider);
    r videoSampleSource = new r(videoChunkSource, loadControl, 16646144);
    an videoRenderer = new an(this.mContext, videoSampleSource, z.a);
    u audioRenderer;
    if (hasAudio)
    {
      com.google.a.a.g.p audioDataSource = new com.google.a.a.g.p(this.mContext, bandwidthMeter, "Video Player Widget");
      c audioChunkSource = new c(false, audioDataSource, manifest, b.a(), bandwidthMeter, timestampAdjusterProvider);
      r audioSampleSource = new r(audioChunkSource, loadControl, 3538944);
      // Here the u object is built from both sample sources. Otherwise it is built from the video
      // sample source alone.
      audioRenderer = new u(new ax[] { videoSampleSource, audioSampleSource }, z.a, a.a(this.mContext));
    }
    else
    {
      audioRenderer = new u(videoSampleSource, z.a);
    }
    // The array always holds exactly one an renderer, and only the u object differs between the
    // two cases.
    this.mListener.onRenderersReady(audioRenderer, new bb[] { videoRenderer });
  }

  @Override
  public void onSingleManifestError(IOException exception)
  {
    // String.valueOf gives the exception's toString text, or "null" for a null reference.
    String str = String.valueOf(exception);
    this.mListener.onRenderersError("Error fetching video manifest " + str);
  }
}
