package com.google.vr.widgets.video;

public final class BuildConfig
{
}
