package com.calvozo.horn.qrcode.camera;

/**
 * Represents which camera to pick if multiple are available.
 */
enum CameraFacing {
  /**
   * Listed first, so its ordinal is 0 and values()[0] is BACK.
   */
  BACK,

  @SuppressWarnings("unused")
  FRONT
}
