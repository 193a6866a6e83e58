/*
 * Factory helpers for the ExoPlayer pieces the managers need: media sources chosen by stream type,
 * a renderers factory, and HTTP and general data source factories. ExoPlayerManager builds the
 * HTTP factory first and wraps it with createDataSourceFactory. The result is then passed to
 * createMediaSource and DefaultMediaSourceFactory.
 */
package com.melviren.ui.video.exo_player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerUtils {

    public static MediaSource createMediaSource(DataSource.Factory dataSourceFactory, Uri uri ) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

        // Inferred from the URI path. For example, a path ending in .m3u8 gives HLS and one ending
        // in .mpd gives DASH; anything unrecognised gives TYPE_OTHER and plays as a progressive
        // file.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // Because useExtensionRenderers returns false, this always resolves to
        // EXTENSION_RENDERER_MODE_OFF, and preferExtensionRenderer has no effect.
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                !useExtensionRenderers()
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                        : (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        // Uses the application context, so the factory holds no reference to an activity.
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(extensionRendererMode);
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    public static DataSource.Factory createDataSourceFactory(Context context,
                                                             DefaultHttpDataSourceFactory httpDataSourceFactory) {
        // Http and https URIs go to the given HTTP factory, while file, asset and content URIs are
        // handled by the default factory itself; the null argument means no transfer listener.
        return new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
    }


    public static DefaultHttpDataSourceFactory createDefaultHttpDataSourceFactory(Context context) {
        // The user agent is built from the name One and the app version. Connect and read timeouts
        // are both 8000 ms, and redirects between http and https are allowed.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "One"),
                null,
                8000,
                8000,
                true);
    }

}
