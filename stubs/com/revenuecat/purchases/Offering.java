// Stand-in for RevenueCat's Offering: a set of packages shown on a paywall.
package com.revenuecat.purchases;

import java.util.Arrays;
import java.util.List;

/**
 * Only monthly and annual lookups; RevenueCat's also offers weekly, lifetime and other plan
 * getters.
 */
public class Offering {
    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, Package... packages) {
        this.identifier = identifier;
        this.availablePackages = Arrays.asList(packages);
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }

    public Package getMonthly() {
        return find(PackageType.MONTHLY);
    }

    public Package getAnnual() {
        return find(PackageType.ANNUAL);
    }

    private Package find(PackageType type) {
        for (Package p : availablePackages) if (p.getPackageType() == type) return p;
        return null;
    }

    @Override
    public String toString() {
        return "Offering(" + identifier + ", " + availablePackages + ")";
    }
}
