// Android build step for Maven, run at initialize by gmavenplus (see pom.xml).
// 1. Unzips each AAR dependency once into target/aars/NAME-VERSION/ and puts its classes.jar on the
//    class paths in place of the AAR, which Maven would leave off them.
// 2. Compiles src/main/res with the AARs' resources through Debian's aapt into
//    target/resources.apk (read by Robolectric) and the R classes of the AAR packages.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aars/${artifact.artifactId}-${artifact.version}")
    if (!dir.exists()) {
        ant.unzip(src: artifact.file, dest: dir)
        // aapt v1 can't read these forms of newer AAR values
        new File(dir, 'res').with { res ->
            if (res.exists()) res.eachFileRecurse { f ->
                if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
                    f.text = f.text
                        .replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, '<attr format="float" name="android_lStar"/>')
                        .replaceAll(/<attr format="[^"]*" (name="android:[^"]*")/, '<attr $1')
                        .replaceAll(/<attr (name="android:[^"]*") format="[^"]*"/, '<attr $1')
                }
            }
        }
    }
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    handler.language = 'java'
    artifact.artifactHandler = handler
    artifact.file = new File(dir, 'classes.jar')
    def res = new File(dir, 'res')
    if (res.exists()) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "${project.basedir}/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', "${project.basedir}/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.unique().join(':'), '-J', rDir.path, '-F', "${target}/resources.apk"]
def proc = cmd.execute()
def out = new StringBuilder()
proc.waitForProcessOutput(out, out)
if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed:\n${out}")
project.addCompileSourceRoot(rDir.path)
project.addTestCompileSourceRoot("${project.basedir}/stubs")
