/*
 * Holds a bounded, ordered list of guide lines for magnify tools. addGuideLine appends and drops
 * the oldest entry once the list reaches maxGuideLines. Removal finds an entry by comparing line
 * equations rather than endpoints. reset clears both the centre point and the list. Subclasses
 * read and change the same live list through getGuideLines.
 */
package ru.cyneza.geo.cad.magnify;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.utils.LineEq;
import ru.cyneza.utils.LineUtils;

public abstract class AbstractGuideMagnifyTool extends EmptyMagnify implements GuideMagnifyTool {

	protected final List<GuideLine> guideLines =new ArrayList<GuideLine>();

	protected int maxGuideLines;

	public AbstractGuideMagnifyTool(){
		setMaxGuideLines(3);
	}

	@Override
	public void addGuideLine(GuideLine guideLine) {
		// With the default limit of 3, adding a fourth line evicts index 0 first, so the list
		// keeps the three most recent.
		if(guideLines.size() == maxGuideLines)
			guideLines.remove(0);
		guideLines.add(guideLine);
	}

	@Override
	public boolean isGuideValid() {
		return getGuideLines().size()>0;
	}

	@Override
	public void removeGuideLine(GuideLine guideLine) {
		int guideId = getGuideLine(guideLine);
		if(guideId!=-1)
			guideLines.remove(guideId);
	}

	protected int getGuideLine(GuideLine line){
		LineEq lineEq = LineUtils.getLineEq(line.getFirstPoint(), line.getSecondPoint());
		for(int i = 0;i<getGuideLines().size();i++){
			GuideLine guideLine = getGuideLines().get(i);
			if(lineEq.equals(LineUtils.getLineEq(guideLine.getFirstPoint(), guideLine.getSecondPoint())))
				return i;
		}
		return -1;
	}

	@Override
	public void removeGuides() {
		guideLines.clear();
	}

	@Override
	public List<GuideLine> getGuideLines() {
		return guideLines;
	}

	@Override
	public void reset() {
		setCenterPoint(null);
		getGuideLines().clear();
	}

	public void setMaxGuideLines(int maxGuideLines) {
		this.maxGuideLines = maxGuideLines;
	}
}
