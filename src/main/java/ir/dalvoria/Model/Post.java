/*
 * Plain data record for one post, with a getter and setter for each field; two posts are equal
 * when their ids match, whatever else differs.
 */
package ir.dalvoria.Model;

public class Post {
    /**
     * Gson writes and reads these fields under their own names when favorites are saved, so
     * renaming one leaves already stored values unread.
     */
    private String yeka_image;
    private String Info1;
    private int olaviat;
    private String Info2;
	private String date;
	private String Info;
	private boolean namayesh;
	/**
	 * Boxed, so it is null until set, unlike the primitive fields, which default to false or 0.
	 */
	private Boolean Isplayig;
	/**
	 * The only field that equals and hashCode consult.
	 */
	private int id;
	private String Maddah_name;
	private String image;
	private String heyat;
	private String Audio_url;
	private int ColorCode;

    public String getYeka_image() {
        return yeka_image;
    }

    public void setYeka_image(String yeka_image) {
        this.yeka_image = yeka_image;
    }

    public String getInfo1() {
        return Info1;
    }

    public void setInfo1(String info1) {
        this.Info1 = info1;
    }

    public String getInfo2() {
        return Info2;
    }

    public void setInfo2(String info2) {
        this.Info2 = info2;
    }

    public int getOlaviat() {
        return olaviat;
    }

    public void setOlaviat(int olaviat) {
       this.olaviat = olaviat;
    }

    public boolean isNamayesh() {
        return namayesh;
    }

    public void setNamayesh(boolean namayesh) {
        this.namayesh = namayesh;
    }
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMaddah_name() {
		return Maddah_name;
	}
	public void setMaddah_name(String maddahname) {
		Maddah_name = maddahname;
	}
	public Boolean getIsplayig() {
		return Isplayig;
	}
	public void setIsplayig(Boolean isplayig) {
		Isplayig = isplayig;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAudio_url() {
		return Audio_url;
	}
	public void setAudio_url(String audio_url) {
		Audio_url = audio_url;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getColorCode() {
		return ColorCode;
	}
	public void setColorCode(int colorCode) {
		ColorCode = colorCode;
	}
	public String getHeyat() {
		return heyat;
	}
	public void setHeyat(String heyat) {
		this.heyat = heyat;
	}
	/**
	 * A post is the same post as another with its id, so a copy read back from the favorites
	 * matches it.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Post && ((Post) other).id == id;
	}
	/**
	 * Returns the id so that posts equal by id also hash alike, as hash-based collections require.
	 */
	@Override
	public int hashCode() {
		return id;
	}
}
