// Stand-in for PickImage (com.vansuita.pickimage): it is published only on JitPack, which is not
// reachable here.
package com.vansuita.pickimage.enums;

public enum EPickType {
    GALLERY,
    CAMERA
}
