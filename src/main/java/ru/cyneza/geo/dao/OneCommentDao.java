/*
 * Declares OneComment queries: organization responses and organization news comments scoped to an
 * RSBranch, plus a tiding comment list that takes no branch.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.comments.OneComment;

public interface OneCommentDao extends Dao<OneComment> {
	
	List<OneComment> getOrganizationResponseInBranch(RSBranch branch);

	List<OneComment> getOrganizationNewsCommentsInBranch(RSBranch branch);

	List<OneComment> getTidingComments();
		
		
	}
