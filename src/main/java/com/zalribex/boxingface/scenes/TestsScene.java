/*
 * Experimental scene that draws a full-screen quad through a custom bulge-distortion shader and
 * adds a DeformableImage to the stage, both centred on the latest touch. init loads the adjust
 * photo assets, compiles the shader, builds the quad and texture, and creates the actors. render
 * draws the quad first and then calls super.render. Touch down and drag move the distortion centre
 * in both the shader and the image, and releasing calls saveTexture on the image.
 */
package com.zalribex.boxingface.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.enumeration.TexturesAdjustPhoto;
import com.zalribex.boxingface.sprites.DeformableImage;
import com.zalribex.boxingface.utils.Constants;

public class TestsScene extends Scene
{
    public TestsScene(Game game) {
        super(game);
    }

    SpriteBatch spriteBatch;
    ShaderProgram shader;
    Mesh mesh;
    Texture texture;

    @Override
    public void init(){
        Assets.loadAdjustPhotoAssets();

        // Positions are transformed by u_worldView and texture coordinates pass through unchanged;
        // the colour output is fixed to opaque white.
        String vertexShader =
                "attribute vec4 a_position;    \n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoords;\n" +
                "uniform mat4 u_worldView;\n" +
                "varying vec4 v_color;" +
                "varying vec2 v_texCoords;" +
                "void main()                  \n" +
                "{                            \n" +
                "   v_color = vec4(1, 1, 1, 1); \n" +
                "   v_texCoords = a_texCoords; \n" +
                "   gl_Position =  u_worldView * a_position;  \n"      +
                "}                            \n" ;

        // Bulge distortion around "center" within "radius".
        String fragmentShader =
                "#ifdef GL_ES\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D u_texture;\n" +
                "uniform float aspectRatio;\n" +
                "uniform vec2 center;\n" +
                "uniform float radius;\n" +
                "uniform float scale;" +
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
 "  gl_FragColor = texture2D(u_texture, textureCoordinateToUse);\n" +
                "}" ;

        // To measure distance, the fragment shader stretches y by aspectRatio around center.y, so
        // the affected area is round. Inside radius, it scales the offset from center by percent
        // squared, where percent = 1 - (radius - dist) / radius * scale. With scale 0.7, a pixel
        // right at the centre gets 0.3² = 0.09, which magnifies the image there. At dist = radius
        // the factor is 1, so the bulge joins the undistorted image without a seam.
        shader = new ShaderProgram(vertexShader, fragmentShader);
        // A failed compile logs the shader log under the ShaderTest tag and ends the process
        // instead of rendering with a broken program.
        if (!shader.isCompiled()) {
            Gdx.app.log("ShaderTest", shader.getLog());
            System.exit(0);
        }

        // Full-screen quad: position, color, texture coordinates.
        mesh = new Mesh(true, 4, 6,
                new VertexAttribute(0, 3, "a_position"),
                new VertexAttribute(1, 4, "a_color"),
                new VertexAttribute(3, 2, "a_texCoords"));
        // Corners lie in clip space from -1 to 1, which works because matrix stays the identity
        // that a new Matrix4 starts as. Texture v is 1 at the bottom edge and 0 at the top.
        mesh.setVertices(new float[] {-1f, -1f, 0,  1,1,1,1, 0,1,
                1f, -1f, 0,          1,1,1,1, 1,1,
                1f, 1f, 0,          1,1,1,1, 1,0,
                -1f, 1f, 0,          1,1,1,1, 0,0});
        // Two triangles, 0-1-2 and 2-3-0, cover the quad.
        mesh.setIndices(new short[] {0, 1, 2, 2, 3, 0});

        texture = new Texture(Gdx.files.internal("data/mockFace.png"));
        deformableImage = new DeformableImage(texture, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        deformableImage.setWidth(Constants.SCREEN_WIDTH);
        deformableImage.setHeight(Constants.SCREEN_HEIGHT);
        stage.addActor(deformableImage);

        Image mask = new Image(TexturesAdjustPhoto.MASK.getTextureRegion());
        mask.setWidth(SCREEN_WIDTH);
        mask.setHeight(SCREEN_HEIGHT);

        spriteBatch = new SpriteBatch();
        // center must exist before the first touch, because touchDown and touchDragged write into
        // it rather than replacing it.
        center = new Vector2(0.5f, 0.5f);
    }

    /**
     * Shader uniforms held here. radius is in texture coordinates, so 0.1 is a tenth of the quad's
     * width.
     */
    private float aspectRatio = 1.5f;
    private float radius = .1f;
    private float scale = .7f;
    DeformableImage deformableImage;
    Matrix4 matrix = new Matrix4();

    Vector3 axis = new Vector3(0,0,1);
    float angle = 0;

    @Override
    public void render(float delta)
    {
        Gdx.graphics.getGL20().glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.graphics.getGL20().glClearColor(0.2f, 0.2f, 0.2f, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.graphics.getGL20().glEnable(GL20.GL_TEXTURE_2D);
        Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
        Gdx.graphics.getGL20().glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        texture.bind();
        shader.begin();
        shader.setUniformMatrix("u_worldView", matrix);
        // The sampler is pointed at texture unit 0, the unit the texture was bound to above.
        shader.setUniformi("u_texture", 0);
        shader.setUniformf("center", center);
        shader.setUniformf("aspectRatio",aspectRatio);
        shader.setUniformf("radius",radius);
        shader.setUniformf("scale",scale);
        mesh.render(shader, GL20.GL_TRIANGLES);
        shader.end();

        // Runs after the quad is drawn, so anything the base scene renders lands on top of it.
        super.render(delta);
    }

    // Touch position normalized to the screen size.
    private Vector2 center;

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        boolean res = super.touchDown(x, y, pointer, button);

        // Raw touch coordinates are divided by the constant screen size. y is not flipped, which
        // matches the quad's v running 0 at the top, since touch y counts down from the top edge.
        float shaderX = x / Constants.SCREEN_WIDTH;
        float shaderY = y / Constants.SCREEN_HEIGHT;

        center.set(shaderX, shaderY);

        deformableImage.setCenter(shaderX, shaderY);

        return res;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        boolean res = super.touchDragged(x, y, pointer);

        float shaderX = (x ) / Constants.SCREEN_WIDTH;
        float shaderY = (y)   / Constants.SCREEN_HEIGHT;
        center.set(shaderX, shaderY);

        deformableImage.setCenter(shaderX, shaderY);

        return res;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        boolean res = super.touchUp(x, y, pointer, button);
        // Called on every release, after the drag has moved the centre.
        deformableImage.saveTexture();
        return res;
    }

    @Override
    public void backPressed() {
        super.backPressed();

        // Leaves the application after the base back handling.
        Gdx.app.exit();
    }
}
