/*
 * Parcelable value object for one APK download; its URL serves as id, key and, through its hash,
 * notification id. DownloadManager stores the same fields in its SQLite table and rebuilds objects
 * with the package-private full constructor.
 */
package com.privetix.android.apkdownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个APK下载任务; 以其URL为id和key
 */
public class DownloadInfo implements Parcelable {
	private final String url;
	private final String name;
	/**
	 * New downloads start in APK_DOWNLOAD_CONTINUE; only the package-private constructor can give
	 * another state.
	 */
	private String state = "APK_DOWNLOAD_CONTINUE";
	private long totalLength;
	private long downloadedLength;

	public DownloadInfo(String url, String name) {
		this.url = url;
		this.name = name;
	}

	DownloadInfo(String url, String name, String state, long totalLength, long downloadedLength) {
		this(url, name);
		this.state = state;
		this.totalLength = totalLength;
		this.downloadedLength = downloadedLength;
	}

	public String getId() {
		return url;
	}

	public String getKey() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public long getDownloadedLength() {
		return downloadedLength;
	}

	public void setDownloadedLength(long downloadedLength) {
		this.downloadedLength = downloadedLength;
	}

	public int getNotificationId() {
		// The same URL always gives the same id, so updates for one download replace its
		// notification; the hash may be negative.
		return url.hashCode();
	}

	@Override
	public String toString() {
		return name + " " + state + " " + downloadedLength + "/" + totalLength + " " + url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match the argument order read in CREATOR: url, name, state, total,
		// downloaded.
		dest.writeString(url);
		dest.writeString(name);
		dest.writeString(state);
		dest.writeLong(totalLength);
		dest.writeLong(downloadedLength);
	}

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
		public DownloadInfo createFromParcel(Parcel in) {
			return new DownloadInfo(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong());
		}

		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};
}
