// Stand-in for the offerwall SDK's answer to one list request: one page of ads and where it stands.
package com.duapps.ad;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {

    public int total;
    public int pageSize;
    public int currentPage;
    public List<AdData> ads = new ArrayList<>();
}
