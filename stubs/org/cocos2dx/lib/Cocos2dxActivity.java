// Stand-in for the Cocos2d-x engine's activity, which cannot be had here: a plain Activity with no
// rendering, so that the game's activity starts under Robolectric.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
