/*
 * Immutable value holding a pack's storage method, path and assets path, as a concrete subclass of
 * the Play Core AssetPackLocation type. Equality and hashing cover all three fields and allow null
 * paths. equals reads the other object through the superclass accessors, so it can match any
 * AssetPackLocation implementation with the same values, not only this class.
 */
package app.assetpack.impl;

public final class AssetPackLocation extends com.google.android.play.core.assetpacks.AssetPackLocation {

  @Override
  public final boolean equals(java.lang.Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof com.google.android.play.core.assetpacks.AssetPackLocation)) {
      return false;
    }
    com.google.android.play.core.assetpacks.AssetPackLocation other = (com.google.android.play.core.assetpacks.AssetPackLocation) obj;
    if (packStorageMethod != other.packStorageMethod()) {
      return false;
    }
    // Two null paths count as equal, while a null path against a non-null one is unequal;
    // assetsPath follows the same rule below.
    String str = this.path;
    if (str != null) {
      if (!str.equals(other.path())) {
        return false;
      }
    } else if (other.path() != null) {
      return false;
    }
    String assetsPath = this.assetsPath;
    if (assetsPath != null) {
      if (!assetsPath.equals(other.assetsPath())) {
        return false;
      }
    } else if (other.assetsPath() != null) {
      return false;
    }
    return true;
  }

  public final int packStorageMethod;
  public final String path;
  public final String assetsPath;

  public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
    this.packStorageMethod = packStorageMethod;
    this.path = path;
    this.assetsPath = assetsPath;
  }

  @Override
  public final int packStorageMethod() {
    return packStorageMethod;
  }

  @Override
  public final String path() {
    return path;
  }

  @Override
  public final String assetsPath() {
    return assetsPath;
  }

  @Override
  public final int hashCode() {
    // Each field is folded in by XOR, then multiplied by 1000003, and a null string contributes 0.
    // For example, storage method 0 starts at (0 ^ 1000003) * 1000003, and int multiplication
    // wraps on overflow.
    int i = (this.packStorageMethod ^ 1000003) * 1000003;
    String str = this.path;
    int hashCode = 0;
    if (str != null) {
      hashCode = str.hashCode();
    }
    int hashCode4 = (i ^ hashCode) * 1000003;
    String str2 = this.assetsPath;
    int hashCode3 = 0;
    if (str2 != null) {
      hashCode3 = str2.hashCode();
    }
    return hashCode4 ^ hashCode3;
  }

  @Override
  public final java.lang.String toString() {
    String str = this.path;
    String str2 = this.assetsPath;
    // The fixed labels total 57 characters, so 68 leaves 11 for the int, enough for "-2147483648".
    // A null path or assetsPath is counted and printed as "null".
    StringBuilder sb = new StringBuilder(68 + String.valueOf(str).length() + String.valueOf(str2).length());
    sb.append("AssetPackLocation{packStorageMethod=");
    sb.append(packStorageMethod);
    sb.append(", path=");
    sb.append(str);
    sb.append(", assetsPath=");
    sb.append(str2);
    sb.append("}");
    return sb.toString();
  }
}
