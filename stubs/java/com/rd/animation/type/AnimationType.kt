// Stand-in for PageIndicatorView's animation types (com.rd, not served by Maven Central): the one the app sets.
package com.rd.animation.type

enum class AnimationType { NONE, THIN_WORM }
