/*
 * Extends DaoManager with accessors for server-side DAOs covering users, access modules, photos,
 * comments, blog posts, employees, branches and the advertisement contract, order, payment and
 * price data.
 */
package ru.cyneza.geo.dao;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface DaoManagerServer extends DaoManager {

    // Covariantly narrows the inherited getGenericDao return type to ServerGenericDao, so server
    // callers need no cast.
    ServerGenericDao getGenericDao();

    PhotoDao getPhotoDao();

    OrganizationMarksDao getOrganizationMarksDao();

    UserDao getUserDao();

    NavigationMessageDao getNavigationMessageDao();

    AdvertismentContractDao getAdvertismentContractDao();

    AdvertismentPositionDefaultPriceDao getAdvertismentPositionDefaultPriceDao();

    AdvertismentOrderDao getAdvertismentOrderDao();

    AdvertismentPaymentDao getAdvertismentPaymentDao();

    OrganizationBusinessInformationDao getOrganizationBusinessInformationDao();

    PageHelpDao getPageHelpDao();

    AdvertismentContractTypeDao getAdvertismentContractTypeDao();

    BinaryFileInDbDao getBinaryFileInDbDao();

    OrganizationCommentDao getOrganizationCommentDao();

    ManagerToOrganizationDao getManagerToOrganizationDao();

    AccessModuleDao getAccessModulesDao();

    BlogPostDao getBlogPostDao();

    EmployeeDao getEmployeeDao();

    RSBranchDao getRsBranchDao();
}
