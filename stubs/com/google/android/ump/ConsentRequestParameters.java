// Stand-in for the User Messaging Platform (consent) SDK: consent counts as obtained and no form is required.
package com.google.android.ump;

public class ConsentRequestParameters {
    private final boolean underAge;

    private ConsentRequestParameters(boolean underAge) { this.underAge = underAge; }

    public boolean isTagForUnderAgeOfConsent() { return underAge; }

    public static class Builder {
        private boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean tag) { underAge = tag; return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(underAge); }
    }
}
