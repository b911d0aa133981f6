/*
 * Identifies one registered user as the triple appId, pkgName, uid, and moves it between JSON
 * text, a Parcel and plain objects. The JSON constructor and toJson use the keys appId, pkgName
 * and uid. writeToParcel writes the same three in the order PNSAppCreator reads them back. equals
 * and hashCode both cover all three fields, so instances with equal values match as map or set
 * keys.
 */
package cn.evledex.pns.data;

import jsonlib.core.JsonException;
import jsonlib.core.JsonObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 想要获取消息,则必须先注册用户,在PNS系统的,用户 <br>
 * 用户为一个 appId,pkgname加上uid三者的组合,相同的 appId,pkgName, uid会视为同一个用户
 * 
 */
public class PNSApp implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PNSAppCreator();

	String appId;
	String pkgName;

	/**
	 * Defaults to empty rather than null, while appId and pkgName default to null.
	 */
	String uid = "";

	public PNSApp() {

	}

	public PNSApp(JsonObject json) {
		// Only keys that are present are read; a JsonException ends the reading and leaves the
		// fields already set, with the rest at their defaults.
		try {
			if (json.has("appId")) {
				appId = json.getString("appId");
			}
			if (json.has("pkgName")) {
				pkgName = json.getString("pkgName");
			}
			if (json.has("uid")) {
				uid = json.getString("uid");
			}
		} catch (JsonException e) {

		}

	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public String toJson() {
		JsonObject json = new JsonObject();
		// If a put fails, the returned string still holds the keys added before it.
		try {
			json.put("appId", appId);
			json.put("pkgName", pkgName);
			json.put("uid", uid);
		} catch (JsonException e) {

		}
		return json.toString();
	}

	@Override
	public String toString() {
		return "PNSApp [appId=" + appId + ", pkgName=" + pkgName + ", uid="
				+ uid + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0, so an instance with all three null hashes to 31 * 31 * 31 = 29791.
		result = prime * result + ((appId == null) ? 0 : appId.hashCode());
		result = prime * result + ((pkgName == null) ? 0 : pkgName.hashCode());
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PNSApp other = (PNSApp) obj;
		if (appId == null) {
			if (other.appId != null)
				return false;
		} else if (!appId.equals(other.appId))
			return false;
		if (pkgName == null) {
			if (other.pkgName != null)
				return false;
		} else if (!pkgName.equals(other.pkgName))
			return false;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(appId);
		out.writeString(pkgName);
		out.writeString(uid);
	}
}
