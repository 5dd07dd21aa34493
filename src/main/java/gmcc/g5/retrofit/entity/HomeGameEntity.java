/*
 * All values are kept as strings, so comparing positions or weights as numbers needs parsing
 * first. retObj stays null when the reply has none.
 */
package gmcc.g5.retrofit.entity;

import java.util.List;

/**
 * The cloud games of the home page. position "1" puts a game in the banner, "2" in the grid.
 */
public class HomeGameEntity {
    public List<RetObjBean> retObj;

    public static class RetObjBean {
        public String position;
        public String weight;
        public String gameid;
        public String name;
        public String type;
    }
}
