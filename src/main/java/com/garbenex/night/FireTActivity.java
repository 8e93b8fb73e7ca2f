package com.garbenex.night;

/** Fire Screen over a translucent theme (see the manifest), so the fire burns over what was behind it. */
public class FireTActivity extends FireNActivity {
}
