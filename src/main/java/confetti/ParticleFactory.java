package confetti;

import java.util.Random;

import particles.Particle;

/** Makes each new piece of confetti. */
public interface ParticleFactory {
    Particle createParticle(Random random);
}
