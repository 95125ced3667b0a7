/*
 * Ad payload model that can travel both as Java-serialized data and as an Android Parcel.
 * writeToParcel and the Parcel constructor form a pair: CREATOR rebuilds instances through that
 * constructor, reading fields in exactly the order they were written.
 */
package com.melrinia.kyad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsExtendKmfModel implements Serializable, Parcelable {
  public static final Parcelable.Creator<NewsExtendKmfModel> CREATOR = new Parcelable.Creator<NewsExtendKmfModel>() {
    @Override
    public NewsExtendKmfModel createFromParcel(Parcel in) {
      return new NewsExtendKmfModel(in);
    }

    @Override
    public NewsExtendKmfModel[] newArray(int size) {
      return new NewsExtendKmfModel[size];
    }
  };

  /**
   * These defaults apply only to the no-arg constructor. The Parcel constructor overwrites every
   * field, and readString returns null when null was written.
   */
  public String activity_id = "0";

  public String advertise_id = "0";

  public String closable = "";

  public ArrayList<AdvertItemEntity> content_arr = new ArrayList<>();

  public String data_id = "";

  public int has_contact = 0;

  public String id = "";

  public String link_method = "";

  public String linkUrl = "";

  public int resultSize = 0;

  public String show_type = "";

  public NewsExtendKmfModel() {}

  /**
   * Reads must mirror writeToParcel field for field. Swapping two readString calls would silently
   * put values into the wrong fields, and a misplaced readInt would misalign everything after it.
   */
  protected NewsExtendKmfModel(Parcel in) {
    this.show_type = in.readString();
    this.id = in.readString();
    this.link_method = in.readString();
    this.closable = in.readString();
    this.linkUrl = in.readString();
    // Rebuilds the list through AdvertItemEntity.CREATOR, pairing with writeTypedList. A list
    // written as null comes back as null rather than empty.
    this.content_arr = in.createTypedArrayList(AdvertItemEntity.CREATOR);
    this.resultSize = in.readInt();
    this.data_id = in.readString();
    this.activity_id = in.readString();
    this.advertise_id = in.readString();
    this.has_contact = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "NewsExtendKmfModel{show_type='" + this.show_type + '\'' + ", id='" + this.id + '\'' + ", link_method='" + this.link_method + '\'' + ", closable='" + this.closable + '\'' + ", linkUrl='" + this.linkUrl + '\'' + ", content_arr=" + this.content_arr + ", resultSize=" + this.resultSize + ", data_id='" + this.data_id + '\'' + ", activity_id='" + this.activity_id + '\'' + ", advertise_id='" + this.advertise_id + '\'' + ", has_contact=" + this.has_contact + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order is the contract the Parcel constructor reads back. Any new field must be
    // added at the same position in both methods.
    dest.writeString(this.show_type);
    dest.writeString(this.id);
    dest.writeString(this.link_method);
    dest.writeString(this.closable);
    dest.writeString(this.linkUrl);
    dest.writeTypedList(this.content_arr);
    dest.writeInt(this.resultSize);
    dest.writeString(this.data_id);
    dest.writeString(this.activity_id);
    dest.writeString(this.advertise_id);
    dest.writeInt(this.has_contact);
  }
}
