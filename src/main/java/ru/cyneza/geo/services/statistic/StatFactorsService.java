/*
 * Supplies the weight that each counted view of an organization contributes.
 */
package ru.cyneza.geo.services.statistic;

import ru.cyneza.geo.models.Organization;

public interface StatFactorsService {
    float getCurrentStatsFactor(Organization organization);
}
