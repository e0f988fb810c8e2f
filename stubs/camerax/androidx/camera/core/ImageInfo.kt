// Stands in for CameraX (androidx.camera): called members only.
package androidx.camera.core

interface ImageInfo {
    val rotationDegrees: Int
}
