package com.selnolia.poster.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NameVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotec.tool.compare.PinyinCompareTool;

public class VideoNameAssigner {

	private List<NameVideo> videos = new ArrayList<>();
	private List<Candidate> candidates = new ArrayList<>();
	private List<Aggregation> aggregations;

	public VideoNameAssigner(List<Aggregation> aggregations) {
		this.aggregations = aggregations;
	}

	private boolean assignUserNames() {
		Pattern pattern = Pattern.compile("\\(\\d{0,3}#[^()]+\\)$");
		videos = new ArrayList<>();

		for (Candidate candidate : candidates) {
			Matcher matcher = pattern.matcher(candidate.baseName);
			if (!matcher.find())
				return false; 

			String group = matcher.group();
			int part = 0;
			int parenthesis = group.indexOf('(');
			int sharp = group.indexOf('#');
			if (sharp - parenthesis > 1) {
				String partstr = group.substring(parenthesis + 1, sharp);
				part = Integer.parseInt(partstr);
			}
			String name = group.substring(sharp + 1, group.length() - 1);
			videos.add(NameVideo.user(candidate.aggregation, name, part));
		}

		Collections.sort(videos, (NameVideo a, NameVideo b) -> comparePartThenName(a, b));
		return true;
	}

	private boolean tryFirstTypeGroup() {
		if (aggregations.size() > 6)
			return false;

		return assignTypes(0, 5);
	}

	private boolean assignParts() {
		Pattern pattern = Pattern.compile("(?<=\\b(cd|d|disk|disc|dvd|p|pt|part)?[-_]?)\\d{1,3}$");
		videos = new ArrayList<>();

		for (Candidate candidate : candidates) {
			Matcher matcher = pattern.matcher(candidate.baseName);
			if (!matcher.find())
				return false; 

			String intstr = matcher.group();
			videos.add(NameVideo.part(candidate.aggregation, Integer.parseInt(intstr)));
		}

		Collections.sort(videos, (NameVideo a, NameVideo b) -> comparePart(a, b));

		for (int i = 0; i < videos.size() - 1; i++) {
			if (videos.get(i).getPart() == videos.get(i + 1).getPart())
				return false; 
		}
		return true;
	}

	private boolean trySecondTypeGroup() {
		if (aggregations.size() > 5)
			return false;

		return assignTypes(5, 9);
	}

	private void assignLetterNames() {
		Collections.sort(aggregations, (Aggregation a, Aggregation b) -> compareAggregationNames(a, b));

		int count = aggregations.size();
		videos = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
			videos.add(NameVideo.name(aggregations.get(i), indexToLetters(i)));
	}

	private boolean assignTypes(final int min, final int max) {
		videos = new ArrayList<>();
		List<Candidate> checkCandidates = candidates;
		boolean[] assignedTypes;
		boolean assigned;

		do {
			assignedTypes = new boolean[max + 1];
			assigned = false;

			for (int type = min; type <= max; type++) {
				if (assignedTypes[type])
					continue;

				List<Candidate> otherCandidates = new ArrayList<>();

				// a type is only assigned when exactly one candidate carries it
				Candidate candidate = null;
				boolean ambiguous = false;
				for (Candidate can : checkCandidates) {
					if (!can.hasFlag(type)) {
						otherCandidates.add(can);
					} else if (candidate == null) {
						candidate = can;
					} else {
						ambiguous = true;
						break;
					}
				}
				if (ambiguous || candidate == null)
					continue;

				assignedTypes[type] = true;
				videos.add(NameVideo.type(candidate.aggregation, type));

				if (otherCandidates.isEmpty()) {
					Collections.sort(videos, (NameVideo a, NameVideo b) -> compareType(a, b));
					return true;
				}
				checkCandidates = otherCandidates;
				assigned = true;
			}
		} while (assigned);
		return false;
	}

	private String indexToLetters(int index) {
		int nextIndex = index % 26;
		int rest = index / 26;

		char block = (char) ('A' + nextIndex);
		String name = String.valueOf(block);
		if (rest > 0)
			return (indexToLetters(rest) + name);

		return name;
	}

	private boolean tryAllTypes() {
		return assignTypes(1, 9);
	}

	private String getFileName(VideoInfo result) {
		String fileName = result.getUri();
		int offset = fileName.lastIndexOf('/');
		if (offset != -1)
			fileName = fileName.substring(offset + 1);

		return fileName;
	}

	private static int comparePartThenName(NameVideo result0, NameVideo result1) {
		if (result0.getPart() == result1.getPart()) {
			return PinyinCompareTool.compareCharSequence(result0.getName(), result1.getName());
		}
		return (result0.getPart() - result1.getPart());
	}

	private static int comparePart(NameVideo result0, NameVideo result1) {
		return (result0.getPart() - result1.getPart());
	}

	private static int compareType(NameVideo result0, NameVideo result1) {
		return (result0.getType() - result1.getType());
	}

	private static int compareAggregationNames(Aggregation result0, Aggregation result1) {
		return PinyinCompareTool.compareCharSequence(result0.getName(), result1.getName());
	}

	public boolean display() {
		if (aggregations.size() == 1) {
			videos = Collections.singletonList(NameVideo.name(aggregations.get(0), "A"));
			return false;
		}

		for (Aggregation aggregation : aggregations) {
			boolean[] flags = new boolean[10];
			VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
			String baseName = getFileName(videoInfo);
			int type = videoInfo.getTypes();
			boolean dvd = false;
			boolean bluray = false;

			boolean hasFlagThree = false;
			// set when any of the flags 5 to 9 is set
			boolean hasHighFlag = false;
			if (type != 0) {
				if ((type & VideoInfo.TYPE_BLU_RAY) != 0) {
					bluray = true;
					flags[1] = true;
				} else if ((type & VideoInfo.TYPE_DVD) != 0) {
					dvd = true;
					flags[4] = true;
				}

				if ((type & VideoInfo.TYPE_3D) != 0) {
					flags[2] = true;
				}

				if ((type & VideoInfo.TYPE_HDR) != 0) {
					flags[3] = true;
					hasFlagThree = true;
				}

				if ((type & VideoInfo.TYPE_4K) != 0) {
					flags[5] = true;
					hasHighFlag = true;
				}

				if ((type & VideoInfo.TYPE_2K) != 0) {
					flags[6] = true;
					hasHighFlag = true;
				}

				if ((type & VideoInfo.TYPE_FHD) != 0) {
					flags[7] = true;
					hasHighFlag = true;
				}

				if ((type & VideoInfo.TYPE_HD) != 0) {
					flags[8] = true;
					hasHighFlag = true;
				}

				if ((type & VideoInfo.TYPE_SD) != 0) {
					flags[9] = true;
					hasHighFlag = true;
				}
			}

			String mediainfo = videoInfo.getMediaInfos();
			if (mediainfo != null) {
				if (!hasHighFlag) {
					switch (mediainfo.charAt(4)) {
					case '\u0005':
						flags[9] = true;
						hasHighFlag = true;
						break;

					case '\u0004':
						flags[8] = true;
						hasHighFlag = true;
						break;

					case '\u0003':
						flags[7] = true;
						hasHighFlag = true;
						break;

					case '\u0002':
						flags[6] = true;
						hasHighFlag = true;
						break;

					case '\u0001':
						flags[5] = true;
						hasHighFlag = true;
						break;
					}
				}
				if (mediainfo.charAt(1) != 0) {
					flags[3] = true;
					hasFlagThree = true;
				}
			}

			if (!hasFlagThree && !hasHighFlag && type == 0) {
				flags[0] = true;
			}

			String label;
			if (dvd) {
				label = "DVD";
			} else {
				String uri = videoInfo.getUri();
				String fileName;
				int offset = uri.lastIndexOf('.');
				if (offset == -1) {
					fileName = uri;
				} else {
					fileName = uri.substring(0, offset);
				}

				label = uri.substring(offset + 1);
				if (bluray) {
					if (label.equalsIgnoreCase("iso")) {
						baseName = fileName;
					}
					label = "Blu-ray";
				} else {
					baseName = fileName;
				}
			}

			Candidate candidate = new Candidate(aggregation, flags, baseName, label);
			candidates.add(candidate);
		}

		if (assignUserNames()) {
			return true;
		}
		if (tryFirstTypeGroup()) {
			return true;
		}
		if (trySecondTypeGroup()) {
			return true;
		}
		if (tryAllTypes()) {
			return true;
		}
		if (assignParts()) {
			return true;
		}
		if (assignUniqueNames()) {
			return true;
		}
		assignLetterNames();
		return false;
	}

	private boolean assignUniqueNames() {
		HashSet<String> set = new HashSet<>();
		videos = new ArrayList<>();
		for (Candidate candidate : candidates) {
			if (!set.add(candidate.label))
				return false;
			videos.add(NameVideo.name(candidate.aggregation, candidate.label));
		}
		return true;
	}

	private class Candidate {
		private int type;
		private Aggregation aggregation;
		private boolean[] flags;
		private String baseName;
		private String label;

		private Candidate(Aggregation aggregation, boolean[] flags, String baseName, String label) {
			this.aggregation = aggregation;
			this.flags = flags;
			this.baseName = baseName;
			this.label = label;
		}

		boolean hasFlag(int flag) {
			return flags[flag];
		}

		public String getName() {
			return baseName;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public List<NameVideo> getNameVideos() {
		return videos;
	}
}
