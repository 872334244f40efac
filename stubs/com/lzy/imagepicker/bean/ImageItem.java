// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean), a picked image, which no
// registry serves.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
