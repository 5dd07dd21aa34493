/*
 * Position of a page in a sequence, plus its title. Equality and hashing use pageIndex only, so
 * states that differ only in count or title compare equal.
 */
package gmcc.vod.sdk;

import java.util.Objects;

public class PageState {
    public int pageIndex;
    public int pageCount;
    public String pageTitle;

    public PageState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            PageState pageState = (PageState)o;
            return this.pageIndex == pageState.pageIndex;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.pageIndex);
    }

    /**
     * Indices are zero-based: with pageCount 3, index 2 is the last page.
     */
    public boolean isLastPage() {
        return this.pageIndex == this.pageCount - 1;
    }
}
