/*
 * Holds one image's metadata as twenty-one nullable text fields and lets it travel inside an
 * Android Parcel. Values enter through the full constructor or by direct assignment to the public,
 * mutable fields, and the no-argument constructor leaves every field null. equals, hashCode and
 * toString each walk the fields in declaration order, so two instances match only when every field
 * pair passes. writeToParcel and ImageCreator.createFromParcel form a pair: the first writes the
 * fields in a fixed order and the second reads them back by position into the constructor, so both
 * lists and the parameter list must stay in step.
 */
package com.prinoro.caro.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import t.i.b.g;

public final class GalleryImage implements Parcelable {

   /**
    * Parcel finds the creator through a static field named CREATOR, so renaming it breaks
    * unparcelling of this type.
    */
   public static final Creator<GalleryImage> CREATOR = new ImageCreator();
   /**
    * Every field is a String, including sizes, dimensions and coordinates, so equality and hashing
    * compare text: "100" and "100.0" count as different values.
    */
   public String imageId;
   public String data;
   public String dateAdded;
   public String dateModified;
   public String displayName;
   public String height;
   public String mimeType;
   public String size;
   public String title;
   public String width;
   public String bucketDisplayName;
   public String bucketId;
   public String dateTaken;
   public String description;
   public String isPrivate;
   public String latitude;
   public String longitude;
   public String miniThumbMagic;
   public String orientation;
   public String picasaId;
   public String albumName;

   public GalleryImage() {
      // Passes a null for each of the 21 parameters, so a bare instance has no field set; all such
      // instances hash to 0, since every term of hashCode is then 0.
      this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null);
   }

   /**
    * Parameters map one-to-one onto fields in declaration order, and createFromParcel relies on
    * that order, so inserting or reordering a parameter means changing writeToParcel to match.
    */
   public GalleryImage(String ImageId, String data, String dateAdded, String dateModified, String displayName, String height, String mimeType, String size, String title, String width, String bucketDisplayName, String bucketId, String dateTaken, String description, String isPrivate, String latitude, String longitude, String miniThumbMagic, String orientation, String picasaId, String albumName) {
      this.imageId = ImageId;
      this.data = data;
      this.dateAdded = dateAdded;
      this.dateModified = dateModified;
      this.displayName = displayName;
      this.height = height;
      this.mimeType = mimeType;
      this.size = size;
      this.title = title;
      this.width = width;
      this.bucketDisplayName = bucketDisplayName;
      this.bucketId = bucketId;
      this.dateTaken = dateTaken;
      this.description = description;
      this.isPrivate = isPrivate;
      this.latitude = latitude;
      this.longitude = longitude;
      this.miniThumbMagic = miniThumbMagic;
      this.orientation = orientation;
      this.picasaId = picasaId;
      this.albumName = albumName;
   }

   public boolean equals(Object other) {
      // The identity check skips the 21 field comparisons when both references point to the same
      // object.
      if (this == other) {
         return true;
      } else if (!(other instanceof GalleryImage)) {
         return false;
      } else {
         GalleryImage galleryImage = (GalleryImage) other;
         // Each field pair goes through g.a, and the && chain stops at the first pair that fails;
         // it covers the same twenty-one fields, in the same order, that hashCode and
         // writeToParcel use.
         if (g.a(this.imageId, galleryImage.imageId) && g.a(this.data, galleryImage.data) && g.a(this.dateAdded, galleryImage.dateAdded) && g.a(this.dateModified, galleryImage.dateModified) && g.a(this.displayName, galleryImage.displayName) && g.a(this.height, galleryImage.height) && g.a(this.mimeType, galleryImage.mimeType) && g.a(this.size, galleryImage.size) && g.a(this.title, galleryImage.title) && g.a(this.width, galleryImage.width) && g.a(this.bucketDisplayName, galleryImage.bucketDisplayName) && g.a(this.bucketId, galleryImage.bucketId) && g.a(this.dateTaken, galleryImage.dateTaken) && g.a(this.description, galleryImage.description) && g.a(this.isPrivate, galleryImage.isPrivate) && g.a(this.latitude, galleryImage.latitude) && g.a(this.longitude, galleryImage.longitude) && g.a(this.miniThumbMagic, galleryImage.miniThumbMagic) && g.a(this.orientation, galleryImage.orientation) && g.a(this.picasaId, galleryImage.picasaId) && g.a(this.albumName, galleryImage.albumName)) {
            return true;
         }
         return false;
      }
   }

   public int hashCode() {
      // result stays 0 unless albumName is non-null, so a null albumName adds nothing to the final
      // sum.
      int result = 0;
      String value = this.imageId;
      // Builds the usual base-31 polynomial over all 21 fields, with a null field counted as 0;
      // result2 to result7 and partial are reused accumulators, and each line carries the previous
      // line's value forward. Example: with only imageId set to a string whose hash is h, the
      // result is h times 31 to the 20th power, wrapped in int arithmetic.
      int result2 = (value != null ? value.hashCode() : 0) * 31;
      value = this.data;
      int result3 = (result2 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateAdded;
      int result4 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateModified;
      int result5 = (result4 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.displayName;
      int result6 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.height;
      int result7 = (result6 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.mimeType;
      int partial = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.size;
      result7 = (partial + (value != null ? value.hashCode() : 0)) * 31;
      value = this.title;
      result3 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.width;
      result7 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.bucketDisplayName;
      partial = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.bucketId;
      result7 = (partial + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateTaken;
      result7 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.description;
      result2 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.isPrivate;
      result7 = (result2 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.latitude;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.longitude;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.miniThumbMagic;
      result3 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.orientation;
      result7 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.picasaId;
      result7 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.albumName;
      // albumName is the last term, so it is added without a final multiply by 31; with only
      // albumName set to "a" the whole hash is 97.
      if (value != null) {
         result = value.hashCode();
      }

      // int addition and multiplication wrap silently over 21 terms, so negative hash values are
      // normal here.
      return result7 + result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The labels are upper-case names that differ from the field names, with imageId printed as
      // ID; a null field appears as the text null.
      builder.append("GalleryImage(ID=");
      builder.append(this.imageId);
      builder.append(", DATA=");
      builder.append(this.data);
      builder.append(", DATE_ADDED=");
      builder.append(this.dateAdded);
      builder.append(", DATE_MODIFIED=");
      builder.append(this.dateModified);
      builder.append(", DISPLAY_NAME=");
      builder.append(this.displayName);
      builder.append(", HEIGHT=");
      builder.append(this.height);
      builder.append(", MIME_TYPE=");
      builder.append(this.mimeType);
      builder.append(", SIZE=");
      builder.append(this.size);
      builder.append(", TITLE=");
      builder.append(this.title);
      builder.append(", WIDTH=");
      builder.append(this.width);
      builder.append(", BUCKET_DISPLAY_NAME=");
      builder.append(this.bucketDisplayName);
      builder.append(", BUCKET_ID=");
      builder.append(this.bucketId);
      builder.append(", DATE_TAKEN=");
      builder.append(this.dateTaken);
      builder.append(", DESCRIPTION=");
      builder.append(this.description);
      builder.append(", IS_PRIVATE=");
      builder.append(this.isPrivate);
      builder.append(", LATITUDE=");
      builder.append(this.latitude);
      builder.append(", LONGITUDE=");
      builder.append(this.longitude);
      builder.append(", MINI_THUMB_MAGIC=");
      builder.append(this.miniThumbMagic);
      builder.append(", ORIENTATION=");
      builder.append(this.orientation);
      builder.append(", PICASA_ID=");
      builder.append(this.picasaId);
      builder.append(", ALBUM_NAME=");
      builder.append(this.albumName);
      builder.append(")");
      return builder.toString();
   }

   public int describeContents() {
      // Zero reports no file descriptors among the contents, which fits because only strings are
      // written.
      return 0;
   }

   /**
    * flags is ignored; every call writes the same 21 strings in declaration order.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      g.e(parcel, "parcel");
      parcel.writeString(this.imageId);
      parcel.writeString(this.data);
      parcel.writeString(this.dateAdded);
      parcel.writeString(this.dateModified);
      parcel.writeString(this.displayName);
      parcel.writeString(this.height);
      parcel.writeString(this.mimeType);
      parcel.writeString(this.size);
      parcel.writeString(this.title);
      parcel.writeString(this.width);
      parcel.writeString(this.bucketDisplayName);
      parcel.writeString(this.bucketId);
      parcel.writeString(this.dateTaken);
      parcel.writeString(this.description);
      parcel.writeString(this.isPrivate);
      parcel.writeString(this.latitude);
      parcel.writeString(this.longitude);
      parcel.writeString(this.miniThumbMagic);
      parcel.writeString(this.orientation);
      parcel.writeString(this.picasaId);
      parcel.writeString(this.albumName);
   }

   /**
    * Rebuilds a GalleryImage from a Parcel filled by writeToParcel and is the object published as
    * CREATOR.
    */
   public static final class ImageCreator implements Creator<GalleryImage> {

      public GalleryImage createFromParcel(Parcel in) {
         g.e(in, "in");
         // Java evaluates arguments left to right, so the 21 readString calls consume the parcel
         // in exactly the order writeToParcel wrote it; a write added or dropped without its
         // matching read shifts every later field by one.
         return new GalleryImage(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
      }

      public GalleryImage[] newArray(int size) {
         // Returns an array of the requested length with every slot null, for Parcel to fill when
         // it reads arrays of this type.
         return new GalleryImage[size];
      }
   }
}
