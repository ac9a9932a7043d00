package lb.news.alahednews.Model;

/**
 * One category or article as the news API sends it; Gson fills the fields by their names. A
 * category carries cid and catname, an article the rest.
 */
public class model {
    private String id;
    private String cid;
    private String catid;
    private String catname;
    private String title;
    private String date;
    private String thumbnail;
    private String file1;
    private String file2;
    private String file3;
    private String file4;
    private String body;
    private String type;
    private boolean isFromDatabase;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFile1() {
        return file1;
    }

    public String getFile2() {
        return file2;
    }

    public String getFile3() {
        return file3;
    }

    public String getFile4() {
        return file4;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public boolean isFromDatabase() {
        return isFromDatabase;
    }
}
