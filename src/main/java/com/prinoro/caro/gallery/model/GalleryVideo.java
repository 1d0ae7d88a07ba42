/*
 * Holds one video's metadata as twenty-seven nullable text fields and lets it be passed through an
 * Android Parcel. Instances are filled either by the full constructor or by assigning the public,
 * mutable fields, and the no-argument constructor sets them all to null. equals, hashCode and
 * toString each visit every field in declaration order, and instances match only when all 27 pairs
 * pass. writeToParcel writes the fields in that same order and VideoCreator.createFromParcel reads
 * them back by position into the constructor, so the field order is a contract shared by four
 * places.
 */
package com.prinoro.caro.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import t.i.b.g;

public final class GalleryVideo implements Parcelable {

   /**
    * Parcel looks up the static field named CREATOR to rebuild instances, so the name must not
    * change.
    */
   public static final Creator<GalleryVideo> CREATOR = new VideoCreator();
   /**
    * All fields are Strings, even numeric ones such as duration, size, latitude and resolution, so
    * comparison and hashing are purely textual and "1000" differs from "1000.0".
    */
   public String videoId;
   public String data;
   public String dateAdded;
   public String dateModified;
   public String displayName;
   public String height;
   public String mimeType;
   public String size;
   public String title;
   public String width;
   /**
    * album and albumName are separate fields, written 11th and 27th in the parcel, and each is
    * compared on its own.
    */
   public String album;
   public String artist;
   public String bookmark;
   public String bucketDisplayName;
   public String bucketId;
   public String category;
   public String dateTaken;
   public String description;
   public String duration;
   public String isPrivate;
   public String language;
   public String latitude;
   public String longitude;
   public String miniThumbMagic;
   public String resolution;
   public String tags;
   public String albumName;

   public GalleryVideo() {
      // Supplies a null for each of the 27 parameters; such instances have every hash term at 0,
      // so their hashCode is 0.
      this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null);
   }

   /**
    * Parameter order is the parcel read order used by createFromParcel, so any new field must go
    * in at the same position here, in writeToParcel and in the constructor call there.
    */
   public GalleryVideo(String videoId, String data, String dateAdded, String dateModified, String displayName, String height, String mimeType, String size, String title, String width, String album, String artist, String bookmark, String bucketDisplayName, String bucketId, String category, String dateTaken, String description, String duration, String isPrivate, String language, String latitude, String longitude, String miniThumbMagic, String resolution, String tags, String albumName) {
      this.videoId = videoId;
      this.data = data;
      this.dateAdded = dateAdded;
      this.dateModified = dateModified;
      this.displayName = displayName;
      this.height = height;
      this.mimeType = mimeType;
      this.size = size;
      this.title = title;
      this.width = width;
      this.album = album;
      this.artist = artist;
      this.bookmark = bookmark;
      this.bucketDisplayName = bucketDisplayName;
      this.bucketId = bucketId;
      this.category = category;
      this.dateTaken = dateTaken;
      this.description = description;
      this.duration = duration;
      this.isPrivate = isPrivate;
      this.language = language;
      this.latitude = latitude;
      this.longitude = longitude;
      this.miniThumbMagic = miniThumbMagic;
      this.resolution = resolution;
      this.tags = tags;
      this.albumName = albumName;
   }

   public boolean equals(Object other) {
      // Same-object references return true before any of the 27 field comparisons runs.
      if (this == other) {
         return true;
      } else if (!(other instanceof GalleryVideo)) {
         return false;
      } else {
         GalleryVideo galleryVideo = (GalleryVideo) other;
         // Each pair of fields is passed to g.a, and the && chain stops at the first pair that
         // fails, so later fields go unchecked once one differs.
         if (g.a(this.videoId, galleryVideo.videoId) && g.a(this.data, galleryVideo.data) && g.a(this.dateAdded, galleryVideo.dateAdded) && g.a(this.dateModified, galleryVideo.dateModified) && g.a(this.displayName, galleryVideo.displayName) && g.a(this.height, galleryVideo.height) && g.a(this.mimeType, galleryVideo.mimeType) && g.a(this.size, galleryVideo.size) && g.a(this.title, galleryVideo.title) && g.a(this.width, galleryVideo.width) && g.a(this.album, galleryVideo.album) && g.a(this.artist, galleryVideo.artist) && g.a(this.bookmark, galleryVideo.bookmark) && g.a(this.bucketDisplayName, galleryVideo.bucketDisplayName) && g.a(this.bucketId, galleryVideo.bucketId) && g.a(this.category, galleryVideo.category) && g.a(this.dateTaken, galleryVideo.dateTaken) && g.a(this.description, galleryVideo.description) && g.a(this.duration, galleryVideo.duration) && g.a(this.isPrivate, galleryVideo.isPrivate) && g.a(this.language, galleryVideo.language) && g.a(this.latitude, galleryVideo.latitude) && g.a(this.longitude, galleryVideo.longitude) && g.a(this.miniThumbMagic, galleryVideo.miniThumbMagic) && g.a(this.resolution, galleryVideo.resolution) && g.a(this.tags, galleryVideo.tags) && g.a(this.albumName, galleryVideo.albumName)) {
            return true;
         }
         return false;
      }
   }

   public int hashCode() {
      // result is only set from albumName, so a null albumName leaves the last term at 0.
      int result = 0;
      String value = this.videoId;
      // Accumulates a base-31 polynomial over the 27 fields, counting a null as 0; result2 to
      // result7 and partial are reused accumulators that only carry the running total forward.
      // Example: with only videoId set to a string whose hash is h, the result is h times 31 to
      // the 26th power, wrapped in int.
      int result2 = (value != null ? value.hashCode() : 0) * 31;
      value = this.data;
      int result3 = (result2 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateAdded;
      int result4 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateModified;
      result3 = (result4 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.displayName;
      int result5 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.height;
      result3 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.mimeType;
      result5 = (result3 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.size;
      int result6 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.title;
      result5 = (result6 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.width;
      int result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.album;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.artist;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.bookmark;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.bucketDisplayName;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.bucketId;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.category;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.dateTaken;
      int partial = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.description;
      result7 = (partial + (value != null ? value.hashCode() : 0)) * 31;
      value = this.duration;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.isPrivate;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.language;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.latitude;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.longitude;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.miniThumbMagic;
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.resolution;
      result5 = (result7 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.tags;
      // tags is the second-to-last term and gets one multiply by 31: with only tags set to "a" the
      // hash is 97 times 31, which is 3007.
      result7 = (result5 + (value != null ? value.hashCode() : 0)) * 31;
      value = this.albumName;
      // albumName is added last without multiplying, so with only albumName set to "a" the hash is
      // 97.
      if (value != null) {
         result = value.hashCode();
      }

      // Wrapping int overflow is routine over 27 terms, so the result can be negative.
      return result7 + result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Labels are upper-case and differ from the field names, with videoId shown as ID; null
      // fields appear as the text null.
      builder.append("GalleryVideo(ID=");
      builder.append(this.videoId);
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
      builder.append(", ALBUM=");
      builder.append(this.album);
      builder.append(", ARTIST=");
      builder.append(this.artist);
      builder.append(", BOOKMARK=");
      builder.append(this.bookmark);
      builder.append(", BUCKET_DISPLAY_NAME=");
      builder.append(this.bucketDisplayName);
      builder.append(", BUCKET_ID=");
      builder.append(this.bucketId);
      builder.append(", CATEGORY=");
      builder.append(this.category);
      builder.append(", DATE_TAKEN=");
      builder.append(this.dateTaken);
      builder.append(", DESCRIPTION=");
      builder.append(this.description);
      builder.append(", DURATION=");
      builder.append(this.duration);
      builder.append(", IS_PRIVATE=");
      builder.append(this.isPrivate);
      builder.append(", LANGUAGE=");
      builder.append(this.language);
      builder.append(", LATITUDE=");
      builder.append(this.latitude);
      builder.append(", LONGITUDE=");
      builder.append(this.longitude);
      builder.append(", MINI_THUMB_MAGIC=");
      builder.append(this.miniThumbMagic);
      builder.append(", RESOLUTION=");
      builder.append(this.resolution);
      builder.append(", TAGS=");
      builder.append(this.tags);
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
    * flags is not read; the 27 strings always go out in declaration order, which createFromParcel
    * mirrors.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      g.e(parcel, "parcel");
      parcel.writeString(this.videoId);
      parcel.writeString(this.data);
      parcel.writeString(this.dateAdded);
      parcel.writeString(this.dateModified);
      parcel.writeString(this.displayName);
      parcel.writeString(this.height);
      parcel.writeString(this.mimeType);
      parcel.writeString(this.size);
      parcel.writeString(this.title);
      parcel.writeString(this.width);
      parcel.writeString(this.album);
      parcel.writeString(this.artist);
      parcel.writeString(this.bookmark);
      parcel.writeString(this.bucketDisplayName);
      parcel.writeString(this.bucketId);
      parcel.writeString(this.category);
      parcel.writeString(this.dateTaken);
      parcel.writeString(this.description);
      parcel.writeString(this.duration);
      parcel.writeString(this.isPrivate);
      parcel.writeString(this.language);
      parcel.writeString(this.latitude);
      parcel.writeString(this.longitude);
      parcel.writeString(this.miniThumbMagic);
      parcel.writeString(this.resolution);
      parcel.writeString(this.tags);
      parcel.writeString(this.albumName);
   }

   /**
    * Rebuilds a GalleryVideo from a Parcel written by writeToParcel and serves as the CREATOR
    * instance.
    */
   public static final class VideoCreator implements Creator<GalleryVideo> {

      public GalleryVideo createFromParcel(Parcel in) {
         g.e(in, "in");
         // Java evaluates arguments left to right, so the 27 readString calls line up with the 27
         // writes in order; one extra or missing read would shift every later value into the wrong
         // field.
         return new GalleryVideo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
      }

      public GalleryVideo[] newArray(int size) {
         // Returns an array of the given length with every slot null, which Parcel fills when it
         // reads arrays of this type.
         return new GalleryVideo[size];
      }
   }
}
