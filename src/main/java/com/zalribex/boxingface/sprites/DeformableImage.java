/*
 * Draws a face texture through a GLSL shader that magnifies and tints an elliptical spot around a
 * center point, then bakes each hit into the texture for good. newDeformation picks or clamps a
 * spot and sets the tint, radius and an optional wound sprite, then raises the capture flag. The
 * next draw renders the dented image and the wound, reads that screen area back with glReadPixels,
 * pastes it into originalPixmap and swaps in a new Texture built from it. After a capture the
 * center moves to (-10, -10), outside any radius, so the shader leaves the baked image alone until
 * the next hit. The hits list and the FaceZone counts decide how repeat hits on one spot behave.
 */
package com.zalribex.boxingface.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.enumeration.FaceZone;
import com.zalribex.boxingface.enumeration.TexturesGame;
import com.zalribex.boxingface.utils.Constants;
import com.zalribex.boxingface.utils.GameUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DeformableImage extends Image
{
    /**
     * Two hits whose UV centers are closer than this count as the same spot in newDeformation(x,
     * y).
     */
    private static final float DISTANCE_THRESHOLD = 0.1f;

    private ShaderProgram shader;
    private Pixmap originalPixmap;
    private TextureRegion wound;

    /**
     * Passes position and UV through. v_color is forced to white and the fragment shader never
     * reads it, so the batch color set in draw has no effect while this shader is active.
     */
    private String vertexShader = "attribute vec4 a_position;    \n" +
            "attribute vec4 a_color;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_projTrans;\n" +
            "varying vec4 v_color;" +
            "varying vec2 v_texCoords;" +
            "void main()                  \n" +
            "{                            \n" +
            "   v_color = vec4(1, 1, 1, 1); \n" +
            "   v_texCoords = a_texCoord0; \n" +
            "   gl_Position =  u_projTrans * a_position;  \n"      +
            "}                            \n";

    /**
     * Distance to center is measured with the vertical offset stretched by aspectRatio (y becomes
     * center.y + (y - center.y) * aspectRatio), so the spot is an ellipse. Inside it, the UV
     * offset from center is multiplied by (1 - (radius - dist) / radius * scale)^2. With scale 0.6
     * that factor is 0.16 at the center and 1 at the edge, so the middle is magnified with no
     * seam. The same factor blends each channel from its adjustment at the center to 1 at the
     * edge; for example, green 0.9 gives 0.1 * 0.16 + 0.9 = 0.916.
     */
    private String fragmentShader =  "#ifdef GL_ES\n" +
            "precision highp float;\n" +
            "#endif\n" +

            "varying vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +

            "uniform sampler2D u_texture;\n" +

            // Compensation of image ratio
            "uniform float aspectRatio;\n" +

            // Center of selection
            "uniform vec2 center;\n" +

            // Deformation radio
            "uniform float radius;\n" +

            //Multiplier
            "uniform float scale;\n" +

            "uniform float redAdjustment;\n" +
            "uniform float greenAdjustment;\n" +
            "uniform float blueAdjustment;\n" +

            "void main()                                  \n" +
            "{                                            \n" +
            "  vec2 textureCoordinateToUse = vec2(v_texCoords.x, (v_texCoords.y * aspectRatio + center.y - center.y * aspectRatio));\n" +
            "  float dist = distance(center, textureCoordinateToUse);\n" +
            "  textureCoordinateToUse = v_texCoords;\n" +

            "  if (dist < radius) \n" +
            "  {\n" +
            "    textureCoordinateToUse -= center;\n" +
            "    float percent = 1.0 - ((radius - dist) / radius) * scale;\n" +
            "    percent = percent * percent;\n" +

            "    textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
            "    textureCoordinateToUse += center;\n" +
            "  }\n" +

            "  vec4 textureColor = texture2D(u_texture, textureCoordinateToUse);\n" +

            " if (dist < radius) {\n" +
            "    float percent = 1.0 - ((radius - dist) / radius) * scale;\n" +
            "    percent = percent * percent;\n" +

            "    float red = (1.0 - redAdjustment) * percent + redAdjustment;\n" +
            "    float green = (1.0 - greenAdjustment) * percent + greenAdjustment;\n" +
            "    float blue = (1.0 - blueAdjustment) * percent + blueAdjustment;\n" +

            "    textureColor = vec4(textureColor.r * red, textureColor.g * green, textureColor.b * blue, textureColor.a);\n" +
            " }\n" +

            "  gl_FragColor = textureColor;\n" +
            "}";

    // Center of selection (Measured in UV coordinates (Values between 0..1))
    private Vector2 center;

    // Compensation of image ratio
    private float aspectRatio;

    // Deformation radio
    private float radius;

    // Deformation Quantity
    private float deformationScale;

    // RGB Adjustment
    private float redAdjustment;
    private float greenAdjustment;
    private float blueAdjustment;

    /**
     * Scale and rotation in degrees for the wound sprite, which draw centers on the deformation
     * center.
     */
    private float woundScale;
    private float woundRotation;

    // If true, the custom deformation shader is not applied when drawing
    private boolean disableCustomShader;

    /**
     * Set by saveTexture. draw consumes it once, baking the current frame into the texture and
     * clearing the flag.
     */
    public boolean capture;

    /**
     * Bounds for deformation centers as screen fractions: x is divided by the display width and y
     * by Constants.SCREEN_HEIGHT.
     */
    private Vector2 minCenter;
    private Vector2 maxCenter;

    /**
     * One entry per distinct spot hit, and entries are never removed; a new hit within
     * DISTANCE_THRESHOLD of an entry reuses it.
     */
    private List<Hit> hits;

    private class Hit
    {
        public Vector2 position;
        /**
         * Starts at 0 and counts repeat hits after the first: it is 1 on the second hit and 2 on
         * the third.
         */
        public int cont;
    }

    public DeformableImage(Texture texture, float minX, float minY, float maxX, float maxY) {
        super(texture);

        // (-10, -10) lies far outside any radius, so nothing is deformed until a hit sets a real
        // center.
        center = new Vector2(-10, -10);
        aspectRatio =  1.2f;
        radius = 0.1f;
        deformationScale = 0.7f;

        redAdjustment = 1.0f;
        greenAdjustment = 0.70f;
        blueAdjustment = 0.70f;

        woundScale = Constants.WOUND_SCALE;
        woundRotation = 0;

        disableCustomShader = false;
        capture = false;

        minCenter = new Vector2(minX / Gdx.graphics.getWidth(), minY / Constants.SCREEN_HEIGHT);
        maxCenter = new Vector2(maxX / Gdx.graphics.getWidth(), maxY / Constants.SCREEN_HEIGHT);

        FaceZone.reset();

        shader = new ShaderProgram(vertexShader, fragmentShader);
        // A compile failure logs the GLSL log and exits the whole process.
        if(!shader.isCompiled())
        {
            Gdx.app.log("ShaderTest", shader.getLog());
            System.exit(0);
        }

        hits = new ArrayList<Hit>();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        // Returning here also skips any pending capture.
        if(region == null || region.getTexture()==null){
            return;
        }

        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        if(shader != null && !disableCustomShader) {
            // setShader binds the program while the batch is drawing, so the uniforms below go to
            // it. They are re-sent every frame because newDeformation changes them between frames.
            batch.setShader(shader);
            shader.setUniformf("center", center);

            shader.setUniformf("aspectRatio", aspectRatio);
            shader.setUniformf("radius", radius);
            shader.setUniformf("scale", deformationScale);

            shader.setUniformf("redAdjustment", redAdjustment);
            shader.setUniformf("greenAdjustment", greenAdjustment);
            shader.setUniformf("blueAdjustment", blueAdjustment);
        }

        // Fast path when there is no scale or rotation; origin only matters for those.
        if(getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
            batch.draw(region, getX(), getY(), getWidth(), getHeight());
        }
        else {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }

        // The shader is restored before the wound is drawn, so the sprite is neither deformed nor
        // tinted.
        batch.setShader(null);

        if(wound != null) {
            // center.y is a UV value measured from the top, so it is flipped for screen y. The
            // half-size offsets and origin center the sprite on the spot and rotate it about its
            // middle.
            batch.draw(wound, center.x * Constants.SCREEN_WIDTH - wound.getRegionWidth()/2.0f , (1 - center.y) * Constants.SCREEN_HEIGHT - wound.getRegionHeight()/2.0f,
                wound.getRegionWidth()/2, wound.getRegionHeight()/2,
                wound.getRegionWidth(), wound.getRegionHeight(), woundScale, woundScale, woundRotation);
        }

        // Saved Texture:
        if(capture) {
            // The wound is drawn for exactly this frame and afterwards survives only as baked
            // pixels.
            wound = null;
            capture = false;
            // Ending the batch flushes the queued sprites to the framebuffer; without it
            // glReadPixels would read a frame missing the dent and the wound.
            batch.end();
            captureChanges();
            batch.begin();

            // The dent now lives in the texture, so the center is moved off the image; leaving it
            // in place would apply the shader again on top of the baked result.
            setCenter(-10, -10);
        }
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    /**
     * Returns the live vector, so changing it moves the deformation.
     */
    public Vector2 getCenter() {
        return center;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
    public void setRadius(float radius) {
        this.radius = radius;
    }
    public void setDeformationScale(float scale) {
        deformationScale = scale;
    }

    @Override
    public void setScale(float scaleXy) {
        super.setScale(scaleXy);
    }

    public void setOriginalPixmap(Pixmap originalPixmap) {
        this.originalPixmap = originalPixmap;
    }

    /**
     * Only raises the flag. The read-back happens at the end of the next draw call, which runs
     * between batch.begin and batch.end.
     */
    public void saveTexture() {
        capture = true;
    }

    /**
     * Copies the screen square of side 2 * radius around the center into originalPixmap and
     * replaces the drawn texture with one built from it. originalPixmap must be set first, and it
     * is addressed in screen pixels.
     */
    public void captureChanges() {
        /* Obtener la captura de pantalla */
        float x = Math.max(0, center.x - radius) * Gdx.graphics.getWidth();
        float w = radius * Gdx.graphics.getWidth() * 2;
        float h = radius * Constants.SCREEN_HEIGHT * 2;
        // y is the bottom edge in GL coordinates, whose origin is the lower left. With
        // SCREEN_HEIGHT 800, center.y 0.5 and radius 0.08, h is 128 and the top lies 0.42 * 800 =
        // 336 px from the top, so y = 800 - 336 - 128 = 336.
        float y = Math.max(0, Constants.SCREEN_HEIGHT - (center.y - radius) * Constants.SCREEN_HEIGHT - h);

        // Clamps keep the read inside the screen. With radius 1 and center 0.5, as setWound sets
        // them, x and y are 0 and w and h become the full screen.
        if (x + w > Gdx.graphics.getWidth()) {
            w = Gdx.graphics.getWidth() - x;
        }
        if (y + h > Constants.SCREEN_HEIGHT) {
            h = Math.max(0, Constants.SCREEN_HEIGHT - y);
        }

        // Rows are flipped to top-down order to match the Pixmap layout.
        byte[] pixels = getFrameBufferPixels((int)x, (int)y + 2, (int)w, (int)h, true);
        Pixmap pixMap = new Pixmap((int) w, (int) h, Pixmap.Format.RGBA8888);
        ByteBuffer pixelsBuff = pixMap.getPixels();

        ((Buffer) pixelsBuff).clear();
        // pixels holds exactly w * h * 4 bytes, the same size as the RGBA8888 pixmap buffer.
        pixelsBuff.put(pixels);
        ((Buffer) pixelsBuff).position(0);

        // Converts back to a top-left origin: 800 - 336 - 128 = 336 in the example above.
        originalPixmap.drawPixmap(pixMap, (int)x, (int) (Constants.SCREEN_HEIGHT - y - h), 0, 0, pixMap.getWidth(), pixMap.getHeight());

        // Each capture uploads a new Texture built from the accumulated pixmap, so later
        // deformations build on earlier ones; the one it replaces is disposed.
        TextureRegion textureRegion = new TextureRegion(new Texture(originalPixmap));
        region.getTexture().dispose();
        setDisplayFrame(textureRegion);

        pixMap.dispose();
    }

    public void newDeformation() {
        // Picks a random center inside the bounds. A point whose FaceZone count is more than one
        // above FaceZone.minHitCont() is rejected and drawn again.
        center.set(GameUtils.nextRand(minCenter.x, maxCenter.x), GameUtils.nextRand(minCenter.y, maxCenter.y));

        FaceZone zone = getFaceZone(center);
        while(zone.getCont() > FaceZone.minHitCont() + 1) {
            center.set(GameUtils.nextRand(minCenter.x, maxCenter.x), GameUtils.nextRand(minCenter.y, maxCenter.y));
            zone = getFaceZone(center);
        }

        zone.incCont();

        newDeformation(center.x, center.y);
    }

    /**
     * Applies a hit at UV (x, y). It clamps the point into the bounds, picks a tint and decides
     * the dent size and wound from how often the spot was hit. It then sets the center and flags a
     * capture for the next draw.
     */
    public void newDeformation(float x, float y) {
        x = Math.max(minCenter.x, Math.min(x, maxCenter.x));
        y = Math.max(minCenter.y, Math.min(y, maxCenter.y));

        Hit repeatedHit = null;

        redAdjustment = 1.0f;

        // Variaciones de color
        greenAdjustment = GameUtils.nextRand(0.85f, 0.95f);
        // Red at 1 with equal green and blue below 1 leaves a reddish tint at the center.
        blueAdjustment = greenAdjustment;

        // Evitar que la marca este muy centrada en eje Y
        float yMin = 0.40f;
        float yMax = 0.52f;
        // A y inside 0.40..0.52 is pushed to the nearer edge, split at 0.46. So 0.47 becomes 0.52
        // and switches to a bluish tint (blue 1, red and green equal and below 1), while 0.45
        // becomes 0.40 and keeps the reddish tint.
        if(y >= yMin && y <= yMax) {
            if(y > (yMin + yMax) / 2) {
                y = yMax;
                blueAdjustment = 1;

                redAdjustment = GameUtils.nextRand(0.75f, 0.85f);
                greenAdjustment = redAdjustment;
            }
            else {
                y = yMin;
            }
        }

        // The first hit within the threshold wins, and its count is raised here.
        for(Hit hit : hits) {
            if(hit.position.dst(x, y) < DISTANCE_THRESHOLD) {
                repeatedHit = hit;
                repeatedHit.cont++;
                break;
            }
        }

        if(repeatedHit == null) {
            // No hit registry, random chances of a wound

            // 60% chances of a wound
            if (GameUtils.rand.nextInt(10) < 6) {
                wound = TexturesGame.getWound();
                woundRotation = GameUtils.rand.nextInt(360);
                woundScale = 0.4f;
            }

            repeatedHit = new Hit();
            repeatedHit.position = new Vector2(x, y);

            hits.add(repeatedHit);

            // Each new spot gets its own ellipse shape. Repeat hits keep aspectRatio and
            // deformationScale from the previous hit.
            aspectRatio = GameUtils.nextRand(1, 1.4f);
            radius = 0.08f;
            deformationScale = 0.6f;

        } else {

            // The second hit on a spot adds a large wound over a first-hit sized dent. From the
            // third hit on, radius 0 makes the shader skip the spot, so only capture happens.
            if (repeatedHit.cont == 1) {
                // Second hit: wound
                wound = TexturesGame.getWound();
                woundScale = Constants.WOUND_SCALE;
                radius = 0.08f;
            } else {
                // Third hit or more: no further deformation
                radius = 0;
            }
        }

        // Set after all adjustments, so the wound and the capture use the adjusted point.
        center.set(x, y);

        // Turned back on because setWound turns it off.
        disableCustomShader = false;
        saveTexture();
    }

    /**
     * Reads a w by h RGBA block whose lower-left corner is (x, y) in GL window coordinates.
     */
    public byte[] getFrameBufferPixels(int x, int y, int w, int h, boolean flipY) {
        // Alignment 1 keeps rows packed at exactly w * 4 bytes, so the row offsets below hold for
        // any width.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        ByteBuffer pixels = BufferUtils.newByteBuffer(w * h * 4);
        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        final byte lines[] = new byte[w * h * 4];
        if (flipY) {
            final int numBytes = w * 4;
            // glReadPixels returns rows bottom-up, so row h - i - 1 of the buffer goes to row i of
            // the result.
            for (int i = 0; i < h; ++i) {
                ((Buffer) pixels).position((h - i - 1) * numBytes);
                pixels.get(lines, i * numBytes, numBytes);
            }
        } else {
            ((Buffer) pixels).clear();
            pixels.get(lines);
        }

        return lines;
    }

    /**
     * Sorts a UV point into a 3 by 3 grid. The cut lines are (min + max) * 0.33 and (min + max) *
     * 0.66: with x bounds 0.2 and 0.8 the columns split at 0.33 and 0.66, so x 0.5 lands in the
     * middle column.
     */
    public FaceZone getFaceZone(Vector2 point) {
        FaceZone res = FaceZone.MIDDLE_MIDDLE;

        if (point.x >= minCenter.x && point.x < (minCenter.x + maxCenter.x) * 0.33) {
            if(point.y >= minCenter.y && point.y < (minCenter.y + maxCenter.y) * 0.33) {
                res = FaceZone.BOTTOM_LEFT;
            } else if(point.y < (minCenter.y + maxCenter.y) * 0.66) {
                res = FaceZone.MIDDLE_LEFT;
            } else {
                res = FaceZone.TOP_LEFT;
            }
        } else if (point.x < (minCenter.x + maxCenter.x) * 0.66) {
            if(point.y >= minCenter.y && point.y < (minCenter.y + maxCenter.y) * 0.33) {
                res = FaceZone.BOTTOM_MIDDLE;
            } else if(point.y < (minCenter.y + maxCenter.y) * 0.66) {
                res = FaceZone.MIDDLE_MIDDLE;
            } else {
                res = FaceZone.TOP_MIDDLE;
            }
        } else {
            if(point.y >= minCenter.y && point.y < (minCenter.y + maxCenter.y) * 0.33) {
                res = FaceZone.BOTTOM_RIGHT;
            } else if(point.y < (minCenter.y + maxCenter.y) * 0.66) {
                res = FaceZone.MIDDLE_RIGHT;
            } else {
                res = FaceZone.TOP_RIGHT;
            }
        }

        return res;
    }

    /**
     * Stamps a wound sprite at the screen center at scale 1 and bakes it in with no deformation.
     * The custom shader is disabled, and radius 1 makes the next capture cover the whole screen.
     */
    public void setWound(TextureRegion wound) {
        this.wound = wound;
        center.x = 0.5f;
        center.y = 0.5f;
        woundRotation = 0;
        woundScale = 1;
        radius = 1;
        disableCustomShader = true;

        saveTexture();
    }

    /**
     * Returns the pixmap that accumulates every baked hit.
     */
    public Pixmap getPixmap() {
        return originalPixmap;
    }

}
