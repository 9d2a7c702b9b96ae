// Stand-in for the Bones library's BonesIO (Bones cannot be had here). Its file format cannot be read
// here: a placeholder model file is plain text that names what the game looks up in a model, one a line,
// "skin <clip> <seconds>", "pose <clip> <seconds>" or "joint <name>", and gives a blank group (one model
// with those joints and clips and no mesh); an empty file gives one with none. Vertex lines ("v x y z",
// as in an OBJ file) give the model's bounding box, as jPCT's Loader reads them.
package raft.jpct.bones;

import com.threed.jpct.Loader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class BonesIO {

	private BonesIO() {
	}

	public static AnimatedGroup loadGroup(InputStream in) throws IOException, ClassNotFoundException {
		List<Joint> joints = new ArrayList<Joint>();
		List<SkinClip> skins = new ArrayList<SkinClip>();
		List<PoseClip> poses = new ArrayList<PoseClip>();
		StringBuilder vertices = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("v")) {
				vertices.append(line).append('\n');
			} else if (words[0].equals("skin")) {
				skins.add(new SkinClip(words[1], Float.parseFloat(words[2])));
			} else if (words[0].equals("pose")) {
				poses.add(new PoseClip(words[1], Float.parseFloat(words[2])));
			} else if (words[0].equals("joint")) {
				joints.add(new Joint(joints.size(), words[1]));
			}
		}
		Skeleton skeleton = new Skeleton(joints.toArray(new Joint[0]));
		SkinClipSequence skinClips = new SkinClipSequence(skins.toArray(new SkinClip[0]));
		PoseClipSequence poseClips = new PoseClipSequence(poses.toArray(new PoseClip[0]));
		Animated3D model = new Animated3D(Loader.loadSerializedObject(new ByteArrayInputStream(vertices.toString().getBytes("UTF-8"))),
				skeleton, skinClips, poseClips);
		return new AnimatedGroup(new Animated3D[] { model }, skinClips, poseClips);
	}
}
