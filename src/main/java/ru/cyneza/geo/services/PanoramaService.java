/*
 * Declares saving uploaded files into an organization's folder, finding that folder, and deleting
 * files by name.
 */
package ru.cyneza.geo.services;

import org.apache.tapestry5.upload.services.UploadedFile;

public interface PanoramaService {

	String saveFileToOrg(UploadedFile file, long orgId);

	String getPathToOrganizationFolder(long orgId);

	void deleteFileByName(long orgId, String fileName);

}
