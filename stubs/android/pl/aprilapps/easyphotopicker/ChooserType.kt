// Stand-in for the EasyImage photo picker library: it is not served by any registry reachable here.
// Picks images with the system ACTION_GET_CONTENT picker and copies them into the app cache.
package pl.aprilapps.easyphotopicker

/** Sources the chooser offers (here always the system image picker; there is no camera). */
enum class ChooserType { CAMERA_AND_GALLERY }
