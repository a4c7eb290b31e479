/*
 * Response payload that carries a package-access list of DidYouknowMessage items alongside the
 * CommonResponse fields.
 */
package org.quanemex.app.model.response;

import java.util.List;

public class DidYouknowMessageResponse extends CommonResponse {
    List<DidYouknowMessage> Diduknwmsgs;

    public List<DidYouknowMessage> getDiduknwmsgs() {
        return Diduknwmsgs;
    }

    public void setDiduknwmsgs(List<DidYouknowMessage> diduknwmsgs) {
        Diduknwmsgs = diduknwmsgs;
    }
}
