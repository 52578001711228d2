package com.google.vr.widgets.common;

public final class BuildConfig
{
}
