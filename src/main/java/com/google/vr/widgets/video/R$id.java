/*
 * Declares an empty final class in the video widget package, with no members.
 */
package com.google.vr.widgets.video;

public final class R$id
{
}
