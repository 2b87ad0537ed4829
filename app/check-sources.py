"""app/check-sources.py [files...]: compiles, in the worktree $ROOT (default: cwd's git top), every source the
build compiles now (src/main/java minus app/excluded-sources.txt, plus stubs/java) plus the given
first-commit files (paths under src/main/java or absolute), once with kotlinc then javac, and
prints the errors. Needs `mvn -q -o compile` run once in the worktree (for libs/ and R).
   --quick    : only for .java files: compiles just them (and the sources they reach that are newer
                than their classes) against app/target/classes from the last `mvn compile`; fast, but
                Kotlin sources are seen as last compiled
   --fixpoint : instead, find the largest set of excluded files that compiles now (slow), and
                write it to $OUT/now-compiling.txt"""
import subprocess, re, os, sys, shutil
M=os.path.expanduser('~/.m2/repository')
KC=':'.join([M+'/org/jetbrains/kotlin/kotlin-compiler/1.9.22/kotlin-compiler-1.9.22.jar',
 M+'/org/jetbrains/kotlin/kotlin-stdlib/1.9.22/kotlin-stdlib-1.9.22.jar',
 M+'/org/jetbrains/kotlin/kotlin-script-runtime/1.9.22/kotlin-script-runtime-1.9.22.jar',
 M+'/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
 M+'/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
 M+'/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar',
 M+'/org/jetbrains/annotations/13.0/annotations-13.0.jar'])
ANDROID=M+'/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar'
root=os.environ.get('ROOT') or subprocess.run(['git','rev-parse','--show-toplevel'],capture_output=True,text=True).stdout.strip()
OUT=os.environ.get("OUT",root+"/app/target/check")
os.makedirs(OUT,exist_ok=True)
cpfile=OUT+'/cp.txt'
if not os.path.exists(cpfile) or os.environ.get('NEWCP'):
    subprocess.run(['mvn','-q','-o','dependency:build-classpath','-Dmdep.outputFile='+cpfile],cwd=root+'/libs',capture_output=True)
cp=[root+'/libs/target/classes']+[p for p in open(cpfile).read().strip().split(':') if p.endswith('.jar')]+[ANDROID]
src=root+'/src/main/java'
excluded=set(l.strip() for l in open(root+'/app/excluded-sources.txt') if l.strip() and not l.startswith('#'))
def rel(p):
    for cand in (p, os.path.join(os.getcwd(),p), os.path.join(src,p)):
        if os.path.isfile(cand): return os.path.relpath(os.path.realpath(cand),src)
    sys.exit('no such file: '+p)
def farm(files):
    d=OUT+'/src'; shutil.rmtree(d,ignore_errors=True)
    for base,f in files:
        dest=os.path.join(d,re.sub(r'\.2\.java$','.java',f))
        os.makedirs(os.path.dirname(dest),exist_ok=True)
        os.symlink(os.path.join(base,f),dest)
    return d
def walk(base):
    out=[]
    for dd,_,fs in os.walk(base):
        for f in fs:
            if f.endswith(('.java','.kt')): out.append(os.path.relpath(os.path.join(dd,f),base))
    return out
allsrc=walk(src)
stubs=[(root+'/stubs/java',f) for f in walk(root+'/stubs/java')] if os.path.isdir(root+'/stubs/java') else []
rdir=root+'/app/target/generated-sources/r'
rfiles=[(rdir,f) for f in walk(rdir)]
def compile_set(inc):
    d=farm([(src,f) for f in inc]+stubs+rfiles)
    files=[os.path.join(d,f) for f in walk(d)]
    kt=[f for f in files if f.endswith('.kt')]
    errs=[]
    ko=OUT+'/kout'; shutil.rmtree(ko,ignore_errors=True)
    if kt:
        r=subprocess.run(['java','-Xmx3g','-cp',KC,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-nowarn','-no-stdlib','-no-reflect','-jvm-target','17','-Xjvm-default=all-compatibility','-cp',':'.join(cp),'-d',ko]+files,capture_output=True,text=True)
        errs+=[('k',m) for m in re.findall(r'^(/\S+?\.kt):(\d+):\d+: error: (.*)$',r.stderr,re.M)]
        if r.returncode!=0 and not errs: print(r.stderr[-4000:]); sys.exit(1)
        if errs: return errs,r.stderr
    jv=[f for f in files if f.endswith('.java')]
    jo=OUT+'/jout'; shutil.rmtree(jo,ignore_errors=True); os.makedirs(jo)
    open(OUT+'/jfiles','w').write('\n'.join(jv))
    r=subprocess.run(['javac','-nowarn','-Xmaxerrs','100000','-proc:none','-d',jo,'-cp',':'.join(cp+[ko]),'@'+OUT+'/jfiles'],capture_output=True,text=True)
    errs+=[('j',m) for m in re.findall(r'^(/\S+?\.java):(\d+): error: (.*)$',r.stderr,re.M)]
    if r.returncode!=0 and not errs: print(r.stderr[-4000:]); sys.exit(1)
    return errs,r.stderr
def real(p):
    return os.path.relpath(os.path.realpath(p),root)
if '--fixpoint' in sys.argv:
    want=set(allsrc)-{'app/loader/NearbyLocationLoader.java'}
    bad=set()
    while True:
        errs,_=compile_set(want-bad)
        b={os.path.relpath(os.path.realpath(e[1][0]),src) for e in errs}
        b={x for x in b if not x.startswith('..')}
        if not b: break
        new=b-bad
        if not new:
            print('errors outside src/main/java (stubs or R):'); [print(real(e[1][0])+':'+e[1][1]+': '+e[1][2]) for e in errs[:50]]; sys.exit(1)
        bad|=new; print('excluding',len(new),flush=True)
    now=sorted((want-bad)&excluded)
    open(OUT+'/now-compiling.txt','w').write('\n'.join(now)+'\n')
    broken=sorted(bad-excluded)
    open(OUT+'/broken-included.txt','w').write('\n'.join(broken)+'\n')
    if broken: print(len(broken),'files in the build do not compile; list in',OUT+'/broken-included.txt')
    print(len(now),'excluded files compile now; list in',OUT+'/now-compiling.txt')
    sys.exit(0)
extra={rel(a) for a in sys.argv[1:] if a!='--quick'}
inc=(set(allsrc)-excluded)|extra
if '--quick' in sys.argv and all(f.endswith('.java') for f in extra):
    d=farm([(src,f) for f in inc]+stubs+rfiles)
    jo=OUT+'/qout'; shutil.rmtree(jo,ignore_errors=True); os.makedirs(jo)
    r=subprocess.run(['javac','-nowarn','-Xmaxerrs','100000','-proc:none','-implicit:none','-d',jo,'-sourcepath',d,
        '-cp',':'.join(cp+[root+'/app/target/classes'])]+[os.path.join(d,re.sub(r'\.2\.java$','.java',f)) for f in extra],capture_output=True,text=True)
    errs=[('j',m) for m in re.findall(r'^(/\S+?\.java):(\d+): error: (.*)$',r.stderr,re.M)]
    if r.returncode!=0 and not errs: print(r.stderr[-4000:]); sys.exit(1)
    full=r.stderr
else:
    errs,full=compile_set(inc)
open(OUT+'/errors.txt','w').write(full)
if not errs: print('OK: compiles'); sys.exit(0)
for kind,(p,line,msg) in errs: print(real(p)+':'+line+': '+msg)
print(len(errs),'errors; full compiler output in',OUT+'/errors.txt')
sys.exit(1)
