/*
 * Mutable record for one zip entry: its name, size, compression method, partial and end-of-archive
 * flags, and raw header bytes. Equality and hashing cover all six fields and compare header bytes
 * by content. Changing a field after the entry is used as a hash key therefore breaks lookups. The
 * no-argument constructor leaves name and headerBytes null, the numbers zero and the flags false.
 */
package app.assetpack.impl;

import java.util.Arrays;

public final class ZipEntry {

  public long size;
  public boolean isEndOfArchive;

  public ZipEntry(String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
    this.name = name;
    this.size = size;
    this.compressionMethod = compressionMethod;
    this.isPartial = isPartial;
    this.isEndOfArchive = isEndOfArchive;
    this.headerBytes = headerBytes;
  }

  /**
   * Follows the zip convention that directory entry names end in "/"; a null name returns false.
   */
  public final boolean isDirectory() {
    String str = this.name;
    if (str == null) {
      return false;
    }
    return str.endsWith("/");
  }

  public ZipEntry() {
  }

  @Override
  public boolean equals(java.lang.Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ZipEntry)) {
      return false;
    }
    ZipEntry other = (ZipEntry) obj;
    String str = this.name;
    if (str != null) {
      if (!str.equals(other.name)) {
        return false;
      }
    } else if (other.name != null) {
      return false;
    }
    if (this.size != other.size) {
      return false;
    }
    if (this.compressionMethod != other.compressionMethod) {
      return false;
    }
    if (this.isPartial != other.isPartial) {
      return false;
    }
    if (this.isEndOfArchive != other.isEndOfArchive) {
      return false;
    }
    if (!Arrays.equals(this.headerBytes, other.headerBytes)) {
      return false;
    }
    return true;
  }

  /**
   * Method 0 is the zip "stored" method, meaning the data is not compressed.
   */
  public final boolean isStored() {
    return 0 == this.compressionMethod;
  }

  public int compressionMethod;
  public boolean isPartial;
  public byte[] headerBytes;
  public String name;

  @Override
  public int hashCode() {
    String str = this.name;
    int hashCode = 0;
    if (str != null) {
      hashCode = str.hashCode();
    }
    long sizeValue = this.size;
    // Uses the same XOR-then-multiply-by-1000003 scheme. The long size is folded to an int as
    // Long.hashCode does, and each boolean maps to 1231 or 1237 as Boolean.hashCode does.
    int hashCode2 = (((((((((hashCode ^ 1000003) * 1000003) ^ ((int) (sizeValue ^ (sizeValue >>> 32)))) * 1000003) ^ this.compressionMethod) * 1000003) ^ (this.isPartial ? 1231 : 1237)) * 1000003) ^ (this.isEndOfArchive ? 1231 : 1237)) * 1000003;
    return hashCode2 ^ Arrays.hashCode(this.headerBytes);
  }

  @Override
  public java.lang.String toString() {
    String str = this.name;
    long sizeValue = this.size;
    int i = this.compressionMethod;
    boolean partial = this.isPartial;
    boolean endOfArchive = this.isEndOfArchive;
    String str2 = Arrays.toString(this.headerBytes);
    // The fixed labels total 85 characters, so 126 leaves 41: 20 for the long, 11 for the int and
    // 5 for each boolean. A null name or header array prints as "null".
    StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 126 + String.valueOf(str2).length());
    sb.append("ZipEntry{name=");
    sb.append(str);
    sb.append(", size=");
    sb.append(sizeValue);
    sb.append(", compressionMethod=");
    sb.append(i);
    sb.append(", isPartial=");
    sb.append(partial);
    sb.append(", isEndOfArchive=");
    sb.append(endOfArchive);
    sb.append(", headerBytes=");
    sb.append(str2);
    sb.append("}");
    return sb.toString();
  }
}
