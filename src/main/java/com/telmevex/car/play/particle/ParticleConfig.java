/*
 * Loads a particle effect description from an XML asset into a list of EffectParams emitters plus
 * a few effect-wide settings. loadParticles streams the file with an XmlPullParser: start tags
 * open a new EffectParams, set a field on the one currently open, or set effect-wide values such
 * as duration and preload count. End tags attach the collected lists to the open object, or file
 * it as a reusable template or as emitters. The getters return the constructor defaults until
 * loadParticles has run, so callers load first and then read getEmitters, getPreloadCount and
 * getParticleDuration.
 */
package com.telmevex.car.play.particle;

import android.util.Xml;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.woo3d.resource.Res;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds one parsed effect: the emitter list that loadParticles fills, and the effect-wide values
 * read from tags that are not tied to any emitter.
 */
public class ParticleConfig {
    /**
     * How many times each closed emitter is appended to emitters; it is read at each emitter end
     * tag, so an emitter_number tag only affects emitters that close after it.
     */
    private int emitterCount = 1;
    /**
     * Grows at every emitter end tag and is never cleared, so calling loadParticles twice on one
     * instance appends the second file's emitters after the first's.
     */
    private ArrayList emitters = new ArrayList();
    private String particleName = "";
    private String particleMode;
    private boolean cycleCreate;
    /**
     * Effect length returned by getParticleDuration; it stays 1.0 unless the XML has a
     * particle_duration tag.
     */
    private float particleDuration;
    private float particleCycle;
    /**
     * Read through getPreloadCount; it stays 1 unless a preload_count tag overrides it.
     */
    private int preloadCount;

    /**
     * These defaults are what the getters report for any setting the XML leaves out.
     */
    public ParticleConfig() {
        particleMode = "normal";
        cycleCreate = false;
        particleDuration = 1.0F;
        particleCycle = 0.0F;
        preloadCount = 1;
    }

    public float getParticleDuration() {
        return particleDuration;
    }

    public void setParticleName(String name) {
        particleName = name;
    }

    /**
     * Parses the asset at particleXml, which is opened through the Android Context reached from
     * abstractrace, and adds its emitters to this object; any parse, lookup or I/O failure comes
     * out as a RuntimeException.
     */
    public void loadParticles(String particleXml, AbstractRace abstractrace)
    //特效的属性配置文件
    {
        try {
            // Named emitter templates, each added when its emitter_template end tag is reached;
            // use_template searches only this list, so a template must close before an emitter
            // refers to it.
            ArrayList arraylist = new ArrayList();//装各种emitterTemplate
            // Maps each interval tag's text to the interval_time value in force when that tag was
            // read; the one map is handed to every emitter at its end tag.
            Map               eventTime      = new HashMap();
            // Holds the most recent interval_time, so that tag must come before the interval tags
            // it applies to; each interval tag before any interval_time gets 0.
            float             eventInterval  = 0.0F;
            InputStream       xmlStream      = abstractrace.getGameContext().getContext().getAssets().open(particleXml);
            // These three lists are created by their *_array start tags, filled by the matching
            // *_name or *_value tags, and handed to the open EffectParams at the matching end tag.
            ArrayList		  textureArray   = null;
            ArrayList		  eventArray     = null;
            ArrayList		  objectArray    = null;
            XmlPullParser	  parser         = Xml.newPullParser();
            // The EffectParams currently being filled; almost every property tag writes into it,
            // so such tags must come after an emitter or emitter_template start tag or the call
            // fails on null.
            EffectParams      emitterTemplate = null;
			parser.setInput(xmlStream, "utf-8");
			// The loop runs until XmlPullParser reports END_DOCUMENT (1); text and other event
			// types fall through the switch untouched.
			for(int eventType = parser.getEventType(); eventType != 1; eventType = parser.next())
			{
				switch(eventType)
				{
				case 0: // '\0', start document
					break;

				case 2: // '\002', start tag
				{
					// Each branch that calls nextText consumes the element's text and leaves the
					// parser on that element's end tag, which the next iteration then reads as an
					// end-tag event.
					if("emitter_number".equals(parser.getName()))
						emitterCount = Integer.parseInt(parser.nextText());
					else if("emitter".equals(parser.getName()))
					{
						// emitter and emitter_template both start a fresh EffectParams; they
						// differ only in where the end tag files it.
						emitterTemplate = new EffectParams();
					}
					else if("emitter_template".equals(parser.getName()))
					{
						emitterTemplate = new EffectParams();
					}
					else if("use_template".equals(parser.getName()))
					{
						// flag records whether a template with the given name was found; the
						// search stops at the first match, so with duplicate names the earliest
						// closed template wins.
						boolean flag = false;
						String s1 = parser.nextText();
						java.util.Iterator emtempIte = arraylist.iterator();
						do
						{
							if(!emtempIte.hasNext())
								break;
							EffectParams emTemp = (EffectParams)emtempIte.next();
							if(emTemp.getName().equals(s1))
							{
								// Fills the open params from the named template, so property tags
								// that come after use_template override what the template
								// supplied.
								emitterTemplate.copyFrom(emTemp);
								flag = true;
								break;
							}
						} while(true);
						// An unknown template name aborts the whole load, and the message names
						// both the template and the XML file.
						if(!flag)
							throw new Exception((new StringBuilder("Particle template ")).append(s1).append(" not found for particle ").append(particleXml).toString());
					}
					else if("template_name".equals(parser.getName()))
						emitterTemplate.setName(parser.nextText());
					else if("name".equals(parser.getName()))
						emitterTemplate.setImagePath(parser.nextText());
					else if("alpha_from".equals(parser.getName()))
						emitterTemplate.setRed(Float.parseFloat(parser.nextText()));
					else if("alpha_to".equals(parser.getName()))
						emitterTemplate.setGreen(Float.parseFloat(parser.nextText()));
					else if("object_name".equals(parser.getName()))
						emitterTemplate.setAtlas(parser.nextText());
					else if("pos_from_x".equals(parser.getName()))
						emitterTemplate.setOffsetR(Float.parseFloat(parser.nextText()));
					else if("pos_from_y".equals(parser.getName()))
						emitterTemplate.setOffsetG(Float.parseFloat(parser.nextText()));
					else if("pos_from_z".equals(parser.getName()))
						emitterTemplate.setOffsetB(Float.parseFloat(parser.nextText()));
					else if("pos_to_x".equals(parser.getName()))
						emitterTemplate.setOffsetA(Float.parseFloat(parser.nextText()));
					else if("pos_to_y".equals(parser.getName()))
						emitterTemplate.setMulR(Float.parseFloat(parser.nextText()));
					else if("pos_to_z".equals(parser.getName()))
						emitterTemplate.setMulG(Float.parseFloat(parser.nextText()));
					else if("rotate_x".equals(parser.getName()))
						emitterTemplate.setMulB(Float.parseFloat(parser.nextText()));
					else if("rotate_y".equals(parser.getName()))
						emitterTemplate.setMulA(Float.parseFloat(parser.nextText()));
					else if("rotate_z".equals(parser.getName()))
						emitterTemplate.setGlow(Float.parseFloat(parser.nextText()));
					else if("scale_from".equals(parser.getName()))
						emitterTemplate.setScaleX(Float.parseFloat(parser.nextText()));
					else if("scale_to".equals(parser.getName()))
						emitterTemplate.setScaleY(Float.parseFloat(parser.nextText()));
					else if("texture_name".equals(parser.getName()))
						emitterTemplate.setLabel(parser.nextText());
					else if("duration_time".equals(parser.getName()))
						emitterTemplate.setScaleZ(Float.parseFloat(parser.nextText()));
					else if("follow".equals(parser.getName()))
						emitterTemplate.setFlipY(Boolean.parseBoolean(parser.nextText()));
					else if("scale_random".equals(parser.getName()))
						emitterTemplate.setMirrored(Boolean.parseBoolean(parser.nextText()));
					else if("scale_random_from_max".equals(parser.getName()))
						emitterTemplate.setSpreadX(Float.parseFloat(parser.nextText()));
					else if("scale_random_from_min".equals(parser.getName()))
						emitterTemplate.setSpreadY(Float.parseFloat(parser.nextText()));
					else if("scale_random_to_max".equals(parser.getName()))
						emitterTemplate.setSpreadZ(Float.parseFloat(parser.nextText()));
					else if("scale_random_to_min".equals(parser.getName()))
						emitterTemplate.setSpreadW(Float.parseFloat(parser.nextText()));
					else if("position_random_mode_name".equals(parser.getName()))
						emitterTemplate.setBlendMode(parser.nextText());
					else if("star_angle_max".equals(parser.getName()))
						emitterTemplate.setOriginX(Float.parseFloat(parser.nextText()));
					else if("star_angle_min".equals(parser.getName()))
						emitterTemplate.setOriginY(Float.parseFloat(parser.nextText()));
					else if("star_small_radius_min".equals(parser.getName()))
						emitterTemplate.setPosY(Float.parseFloat(parser.nextText()));
					else if("star_small_radius_max".equals(parser.getName()))
						emitterTemplate.setPosX(Float.parseFloat(parser.nextText()));
					else if("star_big_radius_min".equals(parser.getName()))
						emitterTemplate.setSizeY(Float.parseFloat(parser.nextText()));
					else if("star_big_radius_max".equals(parser.getName()))
						emitterTemplate.setSizeX(Float.parseFloat(parser.nextText()));
					else if("shake_x_min".equals(parser.getName()))
						emitterTemplate.setBoundsX(Float.parseFloat(parser.nextText()));
					else if("shake_x_max".equals(parser.getName()))
						emitterTemplate.setBoundsY(Float.parseFloat(parser.nextText()));
					else if("shake_y_min".equals(parser.getName()))
						emitterTemplate.setRotation(Float.parseFloat(parser.nextText()));
					else if("shake_y_max".equals(parser.getName()))
						emitterTemplate.setVelocityX(Float.parseFloat(parser.nextText()));
					else if("shake_z_min".equals(parser.getName()))
						emitterTemplate.setVelocityY(Float.parseFloat(parser.nextText()));
					else if("shake_z_max".equals(parser.getName()))
						emitterTemplate.setAccelX(Float.parseFloat(parser.nextText()));
					else if("particle_mode".equals(parser.getName()))
						particleMode = parser.nextText();
					else if("particle_duration".equals(parser.getName()))
						particleDuration = Float.parseFloat(parser.nextText());
					else if("particle_cycle".equals(parser.getName()))
						particleCycle = Float.parseFloat(parser.nextText());
					else if("preload_count".equals(parser.getName()))
						preloadCount = Integer.parseInt(parser.nextText());
					else if("scale_uncertain".equals(parser.getName()))
						emitterTemplate.setAccelY(Float.parseFloat(parser.nextText()));
					else if("delay_time".equals(parser.getName()))
						emitterTemplate.setRotationX(Float.parseFloat(parser.nextText()));
					else if("texture_array".equals(parser.getName()))
					{
						// A new texture_array replaces the previous list instead of extending it,
						// so each emitter gets only the names listed since its own texture_array
						// tag.
						textureArray = new ArrayList();
					}
					else if("texture_array_name".equals(parser.getName()))
						textureArray.add(parser.nextText());
					else if("pos_from_x_random_min".equals(parser.getName()))
						emitterTemplate.setDamping(Float.parseFloat(parser.nextText()));
					else if("pos_from_x_random_max".equals(parser.getName()))
						emitterTemplate.setFriction(Float.parseFloat(parser.nextText()));
					else if("pos_from_y_random_min".equals(parser.getName()))
						emitterTemplate.setMass(Float.parseFloat(parser.nextText()));
					else if("pos_from_y_random_max".equals(parser.getName()))
						emitterTemplate.setSpin(Float.parseFloat(parser.nextText()));
					else if("pos_from_z_random_min".equals(parser.getName()))
						emitterTemplate.setDrag(Float.parseFloat(parser.nextText()));
					else if("pos_from_z_random_max".equals(parser.getName()))
						emitterTemplate.setLifeSpan(Float.parseFloat(parser.nextText()));
					else if("pos_to_x_random_min".equals(parser.getName()))
						emitterTemplate.setFadeIn(Float.parseFloat(parser.nextText()));
					else if("pos_to_x_random_max".equals(parser.getName()))
						emitterTemplate.setFadeOut(Float.parseFloat(parser.nextText()));
					else if("pos_to_y_random_min".equals(parser.getName()))
						emitterTemplate.setScaleStart(Float.parseFloat(parser.nextText()));
					else if("pos_to_y_random_max".equals(parser.getName()))
						emitterTemplate.setScaleEnd(Float.parseFloat(parser.nextText()));
					else if("pos_to_z_random_min".equals(parser.getName()))
						emitterTemplate.setAlphaStart(Float.parseFloat(parser.nextText()));
					else if("pos_to_z_random_max".equals(parser.getName()))
						emitterTemplate.setAlphaEnd(Float.parseFloat(parser.nextText()));
					else if("object_array".equals(parser.getName()))
					{
						objectArray = new ArrayList();
					}
					else if("object_array_name".equals(parser.getName()))
						objectArray.add(parser.nextText());
					else if("fire_radius_max".equals(parser.getName()))
						emitterTemplate.setTintX(Float.parseFloat(parser.nextText()));
					else if("fire_radius_min".equals(parser.getName()))
						emitterTemplate.setTintY(Float.parseFloat(parser.nextText()));
					else if("rotate_by_object".equals(parser.getName()))
						emitterTemplate.setLooping(Boolean.parseBoolean(parser.nextText()));
					else if("orientation_by_object".equals(parser.getName()))
						emitterTemplate.setVisible(Boolean.parseBoolean(parser.nextText()));
					else if("rotate_auto_z_angle".equals(parser.getName()))
						emitterTemplate.setTimeScale(Float.parseFloat(parser.nextText()));
					else if("rotate_auto_z".equals(parser.getName()))
						emitterTemplate.setPaused(Boolean.parseBoolean(parser.nextText()));
					else if("interval_time".equals(parser.getName()))
						eventInterval = Float.parseFloat(parser.nextText());
					else if("interval".equals(parser.getName()))
					{
						// Example: interval_time 0.5 followed by interval "spark" and interval
						// "smoke" stores both keys with 0.5; a later interval for "spark" replaces
						// its value.
						String s2 = parser.nextText();
						eventTime.put(s2, Float.valueOf(eventInterval));
					}
					else if("alpha_stage_change".equals(parser.getName()))
						emitterTemplate.setStarted(Boolean.parseBoolean(parser.nextText()));
					else if("alpha_stage_change_array".equals(parser.getName()))
						eventArray = new ArrayList();
					else if("alpha_stage_change_value".equals(parser.getName()))
						eventArray.add(Integer.valueOf(Integer.parseInt(parser.nextText())));
					else if("share_texture".equals(parser.getName()))
						emitterTemplate.setActive(Boolean.parseBoolean(parser.nextText()));
					else if("cycle_create".equals(parser.getName()))
						cycleCreate = Boolean.parseBoolean(parser.nextText());
					else if("rotate_z_random".equals(parser.getName()))
						emitterTemplate.setFlipX(Boolean.parseBoolean(parser.nextText()));
					else if("rotate_z_random_max".equals(parser.getName()))
						emitterTemplate.setZoom(Integer.parseInt(parser.nextText()));
					else if("rotate_z_random_min".equals(parser.getName()))
						emitterTemplate.setOpacity(Integer.parseInt(parser.nextText()));
					else if("change_alpha_time".equals(parser.getName()))
						emitterTemplate.setAdditive(Boolean.parseBoolean(parser.nextText()));
					else if("change_alpha_time_from".equals(parser.getName()))
						emitterTemplate.setStartDelay(Float.parseFloat(parser.nextText()));
					else if("change_alpha_time_to".equals(parser.getName()))
						emitterTemplate.setEndDelay(Float.parseFloat(parser.nextText()));
					else if("change_texture_all_time".equals(parser.getName()))
						emitterTemplate.setRepeat(Boolean.parseBoolean(parser.nextText()));
					else if("change_texture_all_time_from".equals(parser.getName()))
						emitterTemplate.setEmitRate(Float.parseFloat(parser.nextText()));
					else if("change_texture_all_time_to".equals(parser.getName()))
						emitterTemplate.setEmitRange(Float.parseFloat(parser.nextText()));
					else if("Billboarding".equals(parser.getName()))
						emitterTemplate.setDepthTest(Boolean.parseBoolean(parser.nextText()));
					else if("isFollowCamera".equals(parser.getName()))
						emitterTemplate.setPremultiplied(Boolean.parseBoolean(parser.nextText()));
					else if("shader".equals(parser.getName())) {
						// Only nitrogen and juneng pick a shader type; any other text leaves
						// whatever type the params already had, for example one copied from a
						// template.
						String str = parser.nextText();
						if(str.equals("nitrogen")) {
							emitterTemplate.setShaderType(Res.SHADER_TYPE.NITROGEN);
						}else if(str.equals("juneng")){
							emitterTemplate.setShaderType(Res.SHADER_TYPE.BOSS_JUNENG);
						}
					} else if("fast_forward_time".equals(parser.getName()))
						emitterTemplate.setRotationSpeed(Float.parseFloat(parser.nextText()));
					else if("reset_no_delay".equals(parser.getName()))
						emitterTemplate.setClipped(Boolean.parseBoolean(parser.nextText()));
					else if("extra_time".equals(parser.getName()))
						emitterTemplate.setAlphaScale(Float.parseFloat(parser.nextText()));
					else if("transparency_mode_add".equals(parser.getName()))
						emitterTemplate.setEnabled(Boolean.parseBoolean(parser.nextText()));
					// Ends the start-tag case so that it does not fall into the end-tag handling
					// below.
					break;
				}
				// End tags without a branch here, such as those of the property elements, are
				// ignored.
				case 3: // '\003', end tag
				{
					if("emitter".equals(parser.getName()))
					{
						// Each emitter gets the same eventTime map, which holds every interval
						// entry read so far in the file.
						emitterTemplate.setProperties(eventTime);
						// The same EffectParams object is appended emitterCount times; for
						// example, with emitter_number 3, one emitter leaves three entries in
						// emitters that all refer to a single object.
						for(int i = 0; i < emitterCount; i++)
							emitters.add(emitterTemplate);

					}
					else
					if("texture_array".equals(parser.getName()))
						emitterTemplate.setChildren(textureArray);
					else
					if("alpha_stage_change_array".equals(parser.getName()))
						emitterTemplate.setEvents(eventArray);
					else
					if("object_array".equals(parser.getName()))
						emitterTemplate.setFrames(objectArray);
					else
					if("emitter_template".equals(parser.getName()))
					{
						// Only at this point does the template become visible to later
						// use_template lookups.
						arraylist.add(emitterTemplate);
					}
				}
				}
			}

			// The stream is closed only after the document has been fully parsed.
			xmlStream.close();
		} catch (Exception ex) {
			// Checked exceptions from the parser, the asset stream and the template lookup are
			// wrapped, so callers of loadParticles need no throws clause.
			throw new RuntimeException(ex);
		}
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    /**
     * Returns the live list rather than a copy, so callers see and share any later changes to it.
     */
    public ArrayList getEmitters() {
        return emitters;
    }
}
