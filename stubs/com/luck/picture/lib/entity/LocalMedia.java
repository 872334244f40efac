// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), a picked media file, which no
// registry serves with a fitting API. The model only keeps lists of it in a Serializable holder,
// so it is Serializable and has no members yet.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
}
